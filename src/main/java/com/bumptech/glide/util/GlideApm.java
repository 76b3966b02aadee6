/*
 * Gates performance reporting on a sample rate and an enabled flag that a pluggable Sender
 * supplies, and forwards events to that sender. All state is static and shared. The rate and flag
 * are read from the sender on first use and then kept, so setSender has to run before the first
 * query; queries made earlier return false without storing anything. shouldSample makes a fresh
 * random decision on each call, and ApmEvent carries the data of one measured load.
 */
package com.bumptech.glide.util;

import com.android.kugouvolley.ApmSwitch;

import java.security.SecureRandom;

public class GlideApm
{
    /**
     * A percentage on the scale shouldSample uses; null until it is read from a sender, and never
     * reread after that.
     */
    private static Float sampleRate;
    private static Sender sender;
    /**
     * The sender's isEnabled answer, kept once read; it stays null, and is retried on each call,
     * while no sender is set.
     */
    private static Boolean remoteEnabled;

    public static boolean isSampleRateSet()
    {
        if ( resolveSampleRate() )
        {
            return false;
        }
        else
        {
            return sampleRate > 0;
        }
    }

    public static boolean isEnabledForUpload()
    {
        // Runs the same test as isSampleRateSet, and also pushes the result to ApmSwitch on every
        // call so that switch follows it.
        boolean enabled = !resolveSampleRate() && sampleRate > 0;

        ApmSwitch.setEnabled( enabled );

        return enabled;
    }

    public static boolean isRemoteEnabled()
    {
        if ( remoteEnabled == null )
        {
            if ( sender != null )
            {
                remoteEnabled = sender.isEnabled();
            }
        }

        return remoteEnabled != null && remoteEnabled;
    }

    /**
     * Returns true when the rate is still unknown because no sender is set, meaning callers cannot
     * decide; a false result guarantees sampleRate is non-null, so callers unbox it only after a
     * false.
     */
    private static boolean resolveSampleRate()
    {
        if ( sampleRate == null )
        {
            if ( sender == null )
            {
                return true;
            }

            sampleRate = sender.getSampleRate();
        }

        return false;
    }

    public static boolean shouldSample()
    {
        if ( resolveSampleRate() )
        {
            return false;
        }

        if ( sampleRate <= 0 )
        {
            return false;
        }

        // Rates of 100 or more sample every call, with no random draw.
        if ( sampleRate >= 100 )
        {
            return true;
        }

        // nextFloat is in [0, 1) and the rate is divided by 100 as a float; for a rate of 25 the
        // threshold is 0.25, so about one call in four returns true.
        SecureRandom rand = new SecureRandom();
        float probability = rand.nextFloat();
        return probability < sampleRate / 100;
    }

    public static void report( ApmEvent event )
    {
        // Events are dropped silently while no sender is set.
        if ( sender != null )
        {
            sender.report( event );
        }
    }

    public static void setSender( Sender sender )
    {
        GlideApm.sender = sender;
    }

    public interface Sender
    {
        void report( ApmEvent event );

        boolean isEnabled();

        float getSampleRate();
    }

    /**
     * A fluent record of one load: every setter returns this for chaining, scene and reason start
     * as empty strings, and cost time and data size start at zero.
     */
    public static class ApmEvent
    {
        private String uri;
        private boolean cached = false;
        private String scene;
        private String traceId;
        private boolean failed;
        private String reason;

        private long startTime;
        private long costTime = 0;
        private long endTime;

        private long dataSize = 0;

        private Exception exception;

        public ApmEvent()
        {
            scene = "";
            reason = "";
        }

        public ApmEvent setEndTime( long endTime )
        {
            this.endTime = endTime;
            return this;
        }

        public ApmEvent setDataSize( long dataSize )
        {
            this.dataSize = dataSize;
            return this;
        }

        public ApmEvent setException( Exception exception )
        {
            this.exception = exception;
            return this;
        }

        public ApmEvent setFailed( boolean failed )
        {
            this.failed = failed;
            return this;
        }

        public long getEndTime()
        {
            return endTime;
        }

        public long getDataSize()
        {
            return dataSize;
        }

        public Exception getException()
        {
            return exception;
        }

        public String getUri()
        {
            return uri;
        }

        public String getScene()
        {
            return scene;
        }

        public long getStartTime()
        {
            return startTime;
        }

        public String getReason()
        {
            return reason;
        }

        public long getCostTime()
        {
            return costTime;
        }

        public ApmEvent setUri( String uri )
        {
            this.uri = uri;
            return this;
        }

        public ApmEvent setScene( String scene )
        {
            this.scene = scene;
            return this;
        }

        public boolean isFailed()
        {
            return failed;
        }

        public boolean isCached()
        {
            return cached;
        }

        public ApmEvent setStartTime( long startTime )
        {
            this.startTime = startTime;
            return this;
        }

        public ApmEvent setReason( String reason )
        {
            this.reason = reason;
            return this;
        }

        public ApmEvent setTraceId( String traceId )
        {
            this.traceId = traceId;
            return this;
        }

        public ApmEvent setCostTime( long costTime )
        {
            this.costTime = costTime;
            return this;
        }

        public ApmEvent setCached( boolean cached )
        {
            this.cached = cached;
            return this;
        }
    }
}
