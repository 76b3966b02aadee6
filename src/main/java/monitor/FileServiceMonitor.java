package monitor;

/**
 * The file service's monitor slot: FileManager keeps a (so far unset) field of this type and
 * calls nothing on it, so it has no members yet.
 */
public class FileServiceMonitor {
}
