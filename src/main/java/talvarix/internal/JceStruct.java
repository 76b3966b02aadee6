package talvarix.internal;

/**
 * The struct base under its JCE name; the codec itself lives in {@link ProtoMessage}, so structs
 * written against either name share one wire format and one reader/writer.
 */
public abstract class JceStruct extends ProtoMessage {
}
