/*
 * Drives an effect export: init wires in the renderer, a sink prepared before each hardware frame,
 * and listeners; startEncoder loads the effect, applies params and lyrics, lays out the segment
 * timeline, opens the muxing MediaEncoder and creates the hardware video encoder. The caller then
 * repeats doEncode, which picks the active segment, renders a frame and passes its texture to the
 * encoder, until isEnd reports completion and releases everything. Encoded chunks return through
 * _chunkWriterCallback into the MediaEncoder, and a format change supplies SPS/PPS so the muxer
 * can start. Outcomes reach the caller as state callbacks carrying negative codes.
 */
package lyric.timing;

import aeeffectlib.Encoder.SVAEEncodeAudioSegment;
import aeeffectlib.Encoder.SVAEEncodeParam;
import aeeffectlib.Encoder.SVAEEncodeVideoSegment;
import aeeffectlib.State.SVAEAdditionInfo;
import aeeffectlib.State.SVAEAdditionLayerInfo;
import aeeffectlib.State.SVAEEffectInfo;
import aeeffectlib.State.SVAEEncodeProgressListener;
import aeeffectlib.State.SVAEKrcParam;
import aeeffectlib.State.SVAELog;
import aeeffectlib.State.SVAEState;
import aeeffectlib.State.SVAEStateListener;

import android.media.MediaFormat;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.util.Log;

import app.cache.io.ChunkWriter;
import app.cache.io.ErrorCallback;
import app.cache.io.FormatCallback;
import app.cache.io.encoder.VideoEncoder;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class SVAEEncodeManager {
    public static String TAG = "SVAE SVAEEncodeManager";

    public SVAEEncodeManager(){
        SVAELog.write(TAG, "construct.");
    }

    /**
     * Muxing encoder; null before startEncoder and again once isEnd or destroy releases it.
     */
    public media.MediaEncoder _encoder = null;
    public render.Renderer _render = null;
    /**
     * Its prepare() is called before each hardware-path render in doEncode.
     */
    public EncodedSink _configPath = null;
    public volatile SVAEStateListener _stateListener = null;
    public volatile SVAEEncodeProgressListener _encodeProgressListener = null;

    public hwencoder.VideoEncodeConfig _videoEncoderParams = null;
    /**
     * Overwritten from the encode param in startEncoder; picks the timestamp source in doEncode
     * and whether the hardware encoder is stopped on teardown.
     */
    public boolean _bUseHardwareEncoder = true;
    public VideoEncoder _hardEncoder = null;

    public codec.CodecConfig _codecConfig = null;
    /**
     * Set once bindVideoEncoder has started the hardware encoder, so it is started only once and
     * released only once by stopVideoEncoder.
     */
    public boolean _bHasEncoderInit = false;

    /**
     * Reset to identity before every encodeTexture call, so each frame is passed untransformed.
     */
    public float[] _transformMatrix = new float[16];
    /**
     * Count of hardware frames rendered; it is the time base for doEncode and is reset to 0 by
     * stopVideoEncoder.
     */
    public int _frameCount = 0;

    public ArrayList<SVAEEncodeVideoSegment> _videoSegments;
    /**
     * Position in _videoSegments of the segment being rendered; reset by configEncodeParam and
     * only moves forward in doEncode.
     */
    public int _segmentIndex = 0;
    public SVAEEncodeVideoSegment _currentSegment;
    public boolean _bEncodeError = false;

    /**
     * Disables and resets the renderer before loading the new effect and returns the loader's
     * result; -1 when the renderer or path is null, which startEncoder turns into -2001.
     */
    public final int setEffectResource(String path)
    {
        SVAELog.write(TAG, "doUpdateEffectResource:"+path);
        if(_render != null && path != null){
            _render.setEnabled(false);
            _render.reset();
            return _render.loadEffect(path);
        }
        else {
            SVAELog.write(TAG, "doUpdateEffectResource: _render == null");
            return -1;
        }
    }

    public final void notifyProgress( int progress)
    {
        if(_encodeProgressListener != null)_encodeProgressListener.onProgressListener(progress);
    }

    /**
     * Builds the segment timeline in milliseconds. startEncoder calls it only after checking fps >
     * 0, since every duration here divides by the renderer's fps.
     */
    public final void configEncodeParam(SVAEEncodeParam encodeParam)
    {
        SVAELog.write(TAG, "configEncodeParam");

        if(_render == null)
        {
            SVAELog.write(TAG, "configEncodeParam _render == null");
            return;
        }

        _segmentIndex = 0;
        int render_fps = _render.getFps();
        // Without caller segments a single segment covers the whole effect, e.g. 300 frames at 30
        // fps gives 0 to 10000 ms.
        if(encodeParam._videoSegments == null)
        {
            encodeParam._videoSegments = new ArrayList<SVAEEncodeVideoSegment>();
            _currentSegment = new SVAEEncodeVideoSegment();
            _currentSegment._startTime = 0;
            _currentSegment._endTime = (_render.getFrameCount() * 1000/render_fps);

            // Audio segments replace that end with their summed lengths, e.g. 0–4000 and 2000–5000
            // add up to 7000 ms; only a positive total is used.
            if(encodeParam._audioSegments != null && encodeParam._audioSegments.size() > 0)
            {
                int encode_end = 0;
                for(int i = 0;i < encodeParam._audioSegments.size();i++)
                {
                    SVAEEncodeAudioSegment audioSegment = encodeParam._audioSegments.get(i);
                    encode_end += audioSegment._audioEnd - audioSegment._audioStart;
                }
                if(encode_end > 0)_currentSegment._endTime = encode_end;
            }

            encodeParam._videoSegments.add(_currentSegment);
            _videoSegments = encodeParam._videoSegments;
        }
        else
        {
            _videoSegments = encodeParam._videoSegments;
            _segmentIndex = 0;
            // With caller segments, gaps are filled in order so each default depends on the
            // segment before it.
            _currentSegment = _videoSegments.get(0);
            int last_end = 0;
            for(int i = 0; i<_videoSegments.size(); i++)
            {
                SVAEEncodeVideoSegment videoSegment = _videoSegments.get(i);
                // The first segment keeps its own start even when it is 0 or negative; later ones
                // without a start begin where the previous one ended.
                if(i != 0 && videoSegment._startTime <= 0)
                {
                    videoSegment._startTime = last_end;
                }
                // A missing end is start plus each layer's length, each divided separately, e.g.
                // start 5000 with 60- and 90-frame layers at 30 fps gives 2000 + 3000 and ends at
                // 10000.
                if(videoSegment._endTime <= 0) {
                    int durating = 0;
                    for(int j = 0; j<videoSegment._layers.size(); j++)
                    {
                        int index = videoSegment._layers.get(j)._layerIndex;
                        durating += _render.getLayerFrameCount(index) * 1000/render_fps;
                    }
                    videoSegment._endTime = videoSegment._startTime + durating;
                }
                last_end = videoSegment._endTime;
            }
        }
    }

    /**
     * Copies the segment's layers into a fresh addition-info list and hands it to the renderer;
     * null or empty layers leave whatever the renderer had. startEncoder calls it for the first
     * segment and doEncode on each segment switch.
     */
    public final void setupUserDefineLayers(SVAEEncodeVideoSegment videoSegment)
    {
        SVAELog.write(TAG, "setupUserDefineLayers");
        if(videoSegment._layers == null || videoSegment._layers.size() == 0)
        {
            SVAELog.write(TAG, "setupUserDefineLayers videoSegment._layers == null");
            return;
        }
        if(_render == null)
        {
            SVAELog.write(TAG, "setupUserDefineLayers _render == null");
            return;
        }
        SVAEAdditionInfo additionInfo = new SVAEAdditionInfo();
        additionInfo._userDefinelayers = new ArrayList<SVAEAdditionLayerInfo>();
        for (int i = 0; i < videoSegment._layers.size(); i++)
        {
            SVAEAdditionLayerInfo l = videoSegment._layers.get(i);
            additionInfo._userDefinelayers.add(l);
        }
        _render.setAdditionInfo(additionInfo);
    }

    public void setEncodeProgressListener(SVAEEncodeProgressListener listener)
    {
        SVAELog.write(TAG, "setEncodeProgressListener");
        _encodeProgressListener = listener;
    }

    public final void notifyStateChange(SVAEState state, SVAEEffectInfo info,int errCode) {
        if (_stateListener != null) _stateListener.onStateChange(state, info, errCode);
    }

    /**
     * 初始化Encoder环境
     */
    public void init( render.Renderer render,
                      EncodedSink configPath,
                      SVAEStateListener stateListener,
                      SVAEEncodeProgressListener encodeProgressListener)
    {
        SVAELog.write(TAG, "init.");
        _render = render;
        _configPath = configPath;
        _stateListener = stateListener;
        _encodeProgressListener = encodeProgressListener;
    }

    /**
     * Hands SPS/PPS to the MediaEncoder and then starts the muxer; a failure is reported as
     * OPEN_MUXER_FAILED with code 0 and not returned. Does nothing when no MediaEncoder exists.
     */
    public final void startMuxerOutput(codec.CodecConfig codecConfig){
        if (_encoder != null)
        {

            _encoder.setCodecConfig(codecConfig.sps, codecConfig.spsLength, codecConfig.pps, codecConfig.ppsLength);

            if (_encoder.startMuxer() < 0) {
                Log.e(TAG, "start muxer failed!");

                notifyStateChange(SVAEState.OPEN_MUXER_FAILED,null,0);
            }

        }
    }

    /**
     * Returns 0 or the same negative code sent to the state listener: -2001 effect load, -2002 bad
     * size or fps, -2004 open failure, -2005 no hardware encoder. Any previous MediaEncoder is
     * released first.
     */
    public int startEncoder(SVAEEncodeParam encodeParam)
    {
        SVAELog.write(TAG, "startEncoder.");
        if(_encoder != null)
        {
            _encoder.release();
            _encoder = null;
        }

        if(setEffectResource(encodeParam._resourcePath) < 0){
            SVAELog.write(TAG, "startEncode _render == null");
            notifyStateChange(SVAEState.OPEN_ENCODER_FAILED,null,-2001);
            return -2001;
        }
        int width = _render.getWidth();
        int height = _render.getHeight();
        int fps = _render.getFps();
        if(width <= 0 || height <= 0 || fps <= 0)
        {
            SVAELog.write(TAG, "startEncode width <= 0");
            notifyStateChange(SVAEState.OPEN_ENCODER_FAILED,null,-2002);
            return -2002;
        }
        if(encodeParam._params != null) _render.setParams(encodeParam._params);
        if(encodeParam._lyricParams != null){
            SVAEKrcParam krcParam = SVAEKrcParam.createFromParams(encodeParam._lyricParams, null);
            // Lyrics are applied only if the param builds, loads with 0 and parses to a non-null
            // array; otherwise they are skipped with no error.
            if(krcParam != null && krc.KrcParser.load(krcParam) == 0){
                krcParam._parsedLyricArray = krc.KrcParser.parseLyrics(krcParam);
                if( krcParam._parsedLyricArray != null) {
                    _render.setLyricParam(krcParam);
                }
            }
        }

        _encoder = new media.MediaEncoder();

        // Must follow the fps check above, because the timeline math divides by fps.
        configEncodeParam(encodeParam);

        _render.setInputImages(encodeParam._inputImages);
        _render.setDrumPoints(encodeParam._drumPoints, null);
        // The first segment's layers are installed before any frame is rendered.
        if(_videoSegments != null && _videoSegments.size() > 0){
            setupUserDefineLayers( _videoSegments.get(0));
        }
        if(encodeParam._drumPoints != null)
        {
            _render.setDrumPoints(encodeParam._drumPoints, "0");
        }

        if( _encoder.open(width, height, fps, encodeParam) < 0){
            notifyStateChange(SVAEState.OPEN_ENCODER_FAILED,null,-2004);
            return -2004;
        }

        int ret = 0;
        // Only the hardware path creates a video encoder, so a request without it ends in -2005.
        _bUseHardwareEncoder = encodeParam._useHardwareEncoder;
        if(_bUseHardwareEncoder){
            ret = createHardEncoder();
        }
        else{
            ret = -1;
            notifyStateChange(SVAEState.OPEN_ENCODER_FAILED, null, -2005);
        }

        if(ret < 0){
            notifyStateChange(SVAEState.OPEN_ENCODER_FAILED, null, -2005);
            return -2005;
        }
        notifyStateChange(SVAEState.OPEN_ENCODER_SUCCESS,null,0);

        return 0;
    }

    /**
     * The format callback is registered before start so the first format change reaches the muxer;
     * the flag keeps a second call from starting it again until stopVideoEncoder clears it.
     */
    public final void bindVideoEncoder()
    {
        Log.i(TAG, "bindVideoEncoder in mbHasEncoderInit: "+_bHasEncoderInit);
        if(_bUseHardwareEncoder)
        {
            if(!_bHasEncoderInit) {
                _hardEncoder.setFormatCallback(_mediaFormatChangedCallback);
                _hardEncoder.start();
                _bHasEncoderInit = true;
            }


        }
        Log.i(TAG, "bindVideoEncoder end");
    }

    /**
     * Forwards each encoded chunk with its pts and dts in microseconds to the MediaEncoder; chunks
     * arriving after it has been released are dropped.
     */
    public ChunkWriter _chunkWriterCallback = new ChunkWriter() {
        @Override
        public void writeChunk(trace.TraceContext traceContext, byte[] buffer, int offset, int length, boolean isKeyFrame, long timestampPtsUs, long timestampDtsUs) {
            if( _encoder != null ) {
                Log.i(TAG, "write size: " + length + " isKeyFrame: " + isKeyFrame + " timestampPtsMs: " + timestampPtsUs / 1000 + " timestampDtsMs: " + timestampDtsUs / 1000);
                _encoder.writeVideoData(traceContext, buffer, offset, length, isKeyFrame, timestampPtsUs, timestampDtsUs );
            }
        }
    };

    /**
     * Builds a fresh codec config on every format change and starts the muxer with it.
     */
    public FormatCallback _mediaFormatChangedCallback = new FormatCallback() {
        @Override
        public void onFormatChanged(MediaFormat mediaFormat) {
            Log.i(TAG, "mMediaFormatChangedCallback onVideoFormatChanged in mbUseHardwareEncoder: "+_bUseHardwareEncoder);

            _codecConfig = new codec.CodecConfig();
            _codecConfig.sps = new byte[256];
            _codecConfig.pps = new byte[256];

            if (_bUseHardwareEncoder)
            {
                byte[] csd0 = null;
                byte[] csd1 = null;
                if (mediaFormat.containsKey("csd-0")) {
                    ByteBuffer spsBB = mediaFormat.getByteBuffer("csd-0");
                    // The first 4 bytes of each csd buffer are skipped, and the position is
                    // restored to 0 afterwards so the buffer reads from its start for other users.
                    csd0 = new byte[spsBB.capacity() - 4];
                    spsBB.position(4);
                    spsBB.get(csd0, 0, csd0.length);
                    spsBB.position(0);
                }

                if (mediaFormat.containsKey("csd-1")) {
                    ByteBuffer ppsBB = mediaFormat.getByteBuffer("csd-1");
                    csd1 = new byte[ppsBB.capacity() - 4];
                    ppsBB.position(4);
                    ppsBB.get(csd1, 0, csd1.length);
                    ppsBB.position(0);
                }

                // SPS and PPS are copied into the 256-byte arrays only when both are present.
                if((csd0 != null) && (csd1 != null))
                {
                    System.arraycopy(csd0, 0, _codecConfig.sps, 0, csd0.length);
                    System.arraycopy(csd1, 0, _codecConfig.pps, 0, csd1.length);
                    _codecConfig.spsLength = csd0.length;
                    _codecConfig.ppsLength = csd1.length;
                }

            }

            startMuxerOutput(_codecConfig);

            Log.i(TAG, "MediaProcess onVideoFormatChanged out");
        }
    };


    /**
     * Derives the encoder setup from the renderer, with the key-frame rate set equal to fps.
     */
    public final int createHardEncoder(){
        _videoEncoderParams = new hwencoder.VideoEncodeConfig();
        _videoEncoderParams.width = _render.getWidth();
        _videoEncoderParams.height = _render.getHeight();
        int fps = _render.getFps();
        _videoEncoderParams.frameRate = fps;
        _videoEncoderParams.keyFrameRate = fps;

        // Both dimensions must exceed the bound for the higher rate, e.g. 720x1280 gets 4500000
        // but 1280x720 gets 3000000 because its height is not above 960.
        if ((_videoEncoderParams.width > 540) && (_videoEncoderParams.height > 960))
            _videoEncoderParams.bitRate = 4500000;
        else {
            _videoEncoderParams.bitRate = 3000000;
        }
        // The error callback clears _hardEncoder and reports -2006.
        _hardEncoder = hwencoder.HardEncoderFactory.create(_videoEncoderParams, _chunkWriterCallback, _bUseHardwareEncoder, new ErrorCallback() {
            @Override
            public void onError(int error) {
                _hardEncoder = null;
                Log.e(TAG, "create hard encoder failed!");

                notifyStateChange(SVAEState.OPEN_ENCODER_FAILED, null, -2006);
            }
        });

        bindVideoEncoder();

        // Returns -1 if the factory gave null or the error callback has already cleared the
        // encoder.
        if (_hardEncoder == null)
            return -1;
        else {
            return 0;
        }
    }

    /**
     * Stops the hardware encoder before releasing the MediaEncoder; once _encoder is null, for
     * instance after isEnd, further calls do nothing.
     */
    public void destroy()
    {
        SVAELog.write(TAG, "destory.");
        if(_encoder != null){
            if(_bUseHardwareEncoder)stopVideoEncoder();
            _encoder.release();
            _encoder = null;
        }
    }

    public int doEncode()
    {
        // Frame time in milliseconds; on the hardware path it is 1000/fps times the frame count,
        // e.g. frame 45 at 30 fps is 1500 ms.
        long timestamp = 0;

        if(!_bUseHardwareEncoder){
            timestamp = _encoder.getCurrentTime();
        }
        else{
            timestamp = (long)(1000.0F / _render.getFps() * _frameCount);
        }
        long time_offset = 0;
        // Switches to the next segment once the time reaches the current segment's end, at most
        // one segment per call; the last segment is never left.
        if(timestamp >= _videoSegments.get(_segmentIndex)._endTime &&
                _segmentIndex < _videoSegments.size()-1)
        {
            time_offset = timestamp;
            _segmentIndex++;
            _currentSegment = _videoSegments.get(_segmentIndex);
            setupUserDefineLayers(_currentSegment);
        }
        if(!_bUseHardwareEncoder)
        {
            SVAELog.write(TAG, "soft doEncode:"+String.valueOf(timestamp));
            int code = _render.renderFrame(_currentSegment._startTime + timestamp - time_offset);
            // A failed render flags the error and reports ENCOING_ERROR but still returns 0, so
            // the caller learns of it only through the listener.
            if(code != 0){
                _bEncodeError = true;
                SVAELog.write(TAG, "soft doEncode error:"+code);
                notifyStateChange(SVAEState.ENCOING_ERROR,null,code);
                return 0;
            }
            long txtID = _render.getOutputHandle();
            _encoder.encodeFrame(txtID);
        }
        else
        {
            _configPath.prepare();

            _render.renderFrame(_currentSegment._startTime + timestamp - time_offset);
            Log.i(TAG, "hard doEncode:" + String.valueOf(timestamp));
            int txtID = _render.getOutputTexture();

            // reset to the default framebuffer
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            // Blocks until GL rendering has completed before the encoder reads the texture.
            GLES20.glFinish();
            if( _hardEncoder != null) {
                Matrix.setIdentityM(_transformMatrix, 0);
                _hardEncoder.encodeTexture(txtID, _transformMatrix, timestamp);
            }
            // Counts even when no hardware encoder exists, so the time base keeps advancing.
            _frameCount++;
        }
        // Progress from the MediaEncoder is reported after every frame.
        int num = _encoder.getProgress();
        SVAELog.write(TAG, "doEncode :"+String.valueOf(timestamp)+":"+String.valueOf(num));
        notifyProgress(num);
        return 0;
    }

    /** 判断是否结束
     */
    public boolean isEnd()
    {
        // No MediaEncoder counts as finished. On completion it tears everything down and sends
        // ENCODE_FINISH; because _encoder is then null, later calls take this first branch and do
        // not repeat the notification.
        if(_encoder == null)
        {
            SVAELog.write(TAG, "isEnd: _encoder == null");
            return true;
        }
        else{
            if(_encoder.isFinished())
            {
                SVAELog.write(TAG, "doEncode isEnd");
                if(_bUseHardwareEncoder) stopVideoEncoder();
                _encoder.release();
                _encoder = null;

                notifyStateChange(SVAEState.ENCODE_FINISH, null, 0);

                return true;
            }
            else
            {
                SVAELog.write(TAG, "isEnd?");
                return false;
            }
        }
    }

    /**
     * Acts only after bindVideoEncoder has started the hardware encoder; clearing the frame count
     * makes the next export start its timestamps at 0.
     */
    public final void stopVideoEncoder(){
        Log.i(TAG, "stopVideoEncoder in mbHasEncoderInit: "+_bHasEncoderInit);
        if(_bUseHardwareEncoder && _bHasEncoderInit)
        {
            if (_hardEncoder != null) {
                _hardEncoder.release();
                _hardEncoder = null;
            }

            _bHasEncoderInit = false;
            _frameCount = 0;
        }
        Log.i(TAG, "stopVideoEncoder end");
    }

}
