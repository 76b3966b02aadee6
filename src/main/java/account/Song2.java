/*
 * Mutable song model holding a title, duration, cover, album, artist and rank, with every accessor
 * guarded by SwordProxy under switches6. Each getter returns the proxy's result when the proxy
 * reports the call supported, and the field otherwise. Each setter stores its argument only when
 * switches6 is null or the proxy does not take the call. Fields are stored without checks.
 */
package account;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Song2 {
    private String title;
    /**
     * Stored as a long with no unit fixed by this class, and defaulting to 0.
     */
    private long duration;
    private String cover;
    private String album;
    private String artist;
    /**
     * Defaults to -1 instead of 0, so getRank returns -1 until setRank stores a value.
     */
    private int rank = -1;

    public String getTitle() {
        SwordProxyResult result;
        if(SwordSwitches.switches6!=null&&(result=SwordProxy.proxy0Arg(this,561880507256886L)).isSupported){
            return(((String) result.result));
        }else{
            return title;
        }
    }

    public long getDuration() {
        SwordProxyResult result;
        if(SwordSwitches.switches6!=null&&(result=SwordProxy.proxy0Arg(this,561897687126578L)).isSupported){
            // The proxy's result must be a Long here, since it is cast and unboxed with longValue.
            return((Long)(result.result)).longValue();
        }else{
            return duration;
        }
    }

    public String getCover() {
        SwordProxyResult result;
        if(SwordSwitches.switches6!=null&&(result=SwordProxy.proxy0Arg(this,561906277061172L)).isSupported){
            return(((String) result.result));
        }else{
            return cover;
        }
    }

    public String getAlbum() {
        SwordProxyResult result;
        if(SwordSwitches.switches6!=null&&(result=SwordProxy.proxy0Arg(this,561914866995766L)).isSupported){
            return(((String) result.result));
        }else{
            return album;
        }
    }

    public String getArtist() {
        SwordProxyResult result;
        if(SwordSwitches.switches6!=null&&(result=SwordProxy.proxy0Arg(this,561889097191984L)).isSupported){
            return(((String) result.result));
        }else{
            return artist;
        }
    }

    public int getRank() {
        SwordProxyResult result;
        if(SwordSwitches.switches6!=null&&(result=SwordProxy.proxy0Arg(this,561923456930864L)).isSupported){
            // As with duration, a proxied rank must be an Integer, since it is cast and unboxed.
            return((Integer)(result.result)).intValue();
        }else{
            return rank;
        }
    }

    public void setTitle(String title) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(title,this,561884802224183L).isSupported){
            return;
        }else {
            // Null or empty titles are stored like any other; nothing trims or checks them.
            this.title = title;
        }
    }

    public void setDuration(long duration) {
        // The long is boxed with Long.valueOf before it goes to the proxy. If the proxy handles
        // the call, the old duration stays.
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(Long.valueOf(duration),this,561901982093875L).isSupported){
            return;
        }else {
            this.duration = duration;
        }
    }

    public void setCover(String cover) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(cover,this,561910572028469L).isSupported){
            return;
        }else {
            this.cover = cover;
        }
    }

    public void setAlbum(String album) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(album,this,561919161963063L).isSupported){
            return;
        }else {
            this.album = album;
        }
    }

    public void setArtist(String artist) {
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(artist,this,561893392159281L).isSupported){
            return;
        }else {
            this.artist = artist;
        }
    }

    public void setRank(int rank) {
        // The int is boxed with Integer.valueOf for the proxy. Any int, including -1, is stored
        // unchanged when the proxy declines.
        if(SwordSwitches.switches6!=null&&SwordProxy.proxy1Arg(Integer.valueOf(rank),this,561927751898161L).isSupported){
            return;
        }else {
            this.rank = rank;
        }
    }
}
