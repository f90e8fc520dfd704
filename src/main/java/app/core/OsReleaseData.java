/*
 * Immutable value holding an operating system release string, its code name and a rooted flag,
 * supplied as a Crashlytics session OsData. equals, hashCode and toString all use the three
 * fields, so two instances with equal values are interchangeable.
 */
package app.core;

final class OsReleaseData extends com.google.firebase.crashlytics.internal.model.StaticSessionData.OsData {

    private final String osRelease;
    private final String osCodeName;
    private final boolean rooted;

    OsReleaseData(String osRelease, String osCodeName, boolean rooted) {
        // Fails fast with a message naming the field, so equals and hashCode can dereference both
        // strings without null checks.
        if (osRelease == null) {
            throw new NullPointerException("Null osRelease");
        }
        this.osRelease = osRelease;
        if (osCodeName == null) {
            throw new NullPointerException("Null osCodeName");
        }
        this.osCodeName = osCodeName;
        this.rooted = rooted;
    }

    @Override
    public boolean isRooted() {
        return rooted;
    }

    /**
     * Returns code name of operating system version <code>String</code>.
     */
    @Override
    public String osCodeName() {
        return osCodeName;
    }

    /**
     * Returns operating system version <code>String</code>.
     */
    @Override
    public String osRelease() {
        return osRelease;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Equality accepts any OsData implementation and compares through its accessors, so it
        // does not require the other object to be of this class.
        if (o instanceof com.google.firebase.crashlytics.internal.model.StaticSessionData.OsData) {
            com.google.firebase.crashlytics.internal.model.StaticSessionData.OsData that = (com.google.firebase.crashlytics.internal.model.StaticSessionData.OsData) o;
            return (this.osRelease.equals(that.osRelease()))
                    && (this.osCodeName.equals(that.osCodeName()))
                    && (this.rooted == that.isRooted());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds in each field by multiplying by 1000003 and XOR-ing the field's hash. 1231 and
        // 1237 are the values Boolean.hashCode gives for true and false. Equal field values
        // therefore give equal hashes, which agrees with equals.
        int h = 1;
        h *= 1000003;
        h ^= osRelease.hashCode();
        h *= 1000003;
        h ^= osCodeName.hashCode();
        h *= 1000003;
        h ^= (rooted) ? 1231 : 1237;
        return h;
    }

    @Override
    public String toString() {
        return "OsData{"
                + "osRelease=" + osRelease + ", "
                + "osCodeName=" + osCodeName + ", "
                + "isRooted=" + rooted
                + "}";
    }

}
