package ktvopus;

/**
 * An opus (a user's recorded song) of the KTV lists, whatever entity the list holds: its id,
 * name and file hash, and its author's id, name and avatar. Players, converters and remarks
 * read opuses through these.
 */
public abstract class KtvOpusSource {

    public abstract long getKtvOpusId();

    public abstract String getKtvOpusName();

    public abstract String getKtvOpusHash();

    public abstract long getKtvOpusAuthorId();

    public abstract String getKtvOpusAuthorName();

    public abstract String getKtvOpusAuthorHeadUrl();
}
