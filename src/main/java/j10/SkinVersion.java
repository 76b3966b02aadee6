package j10;

/**
 * A skin version "major.minor.patch" (missing parts count as 0). A text that is empty or has a
 * part that is not a number gives an invalid version.
 */
public class SkinVersion {
    private final int major;
    private final int minor;
    private final int patch;
    private final boolean invalid;

    public SkinVersion(String version) {
        int[] parts = new int[3];
        boolean bad = version == null || version.trim().isEmpty();
        if (!bad) {
            String[] fields = version.trim().split("\\.");
            for (int i = 0; i < fields.length && i < 3; i++) {
                try {
                    parts[i] = Integer.parseInt(fields[i].trim());
                } catch (NumberFormatException e) {
                    bad = true;
                    break;
                }
            }
        }
        this.major = parts[0];
        this.minor = parts[1];
        this.patch = parts[2];
        this.invalid = bad;
    }

    public boolean isInvalid() {
        return invalid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getPatch() {
        return patch;
    }

    /** The version as "major.minor.patch" (what the skin statistics record). */
    public String getVersion() {
        return toString();
    }

    @Override
    public String toString() {
        return major + "." + minor + "." + patch;
    }
}
