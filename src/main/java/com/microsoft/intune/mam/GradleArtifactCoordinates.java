package com.microsoft.intune.mam;

public class GradleArtifactCoordinates {
    public final String mGroup;
    public final String mName;
    public final String mVersion;

    /**
     * @param group Artifact group name (eg: "com.android.support")
     * @param name Artifact name (eg: "recyclerview-v7")
     * @param version Technically optional (eg: "9.6.0"). In practice, use withoutVersion()
     */
    public GradleArtifactCoordinates(final String group, final String name, final String version) {
        // An empty version is allowed and means no version, but null is rejected so that equals
        // and toString never see null.
        if (group == null || name == null || version == null)
            throw new IllegalArgumentException();
        mGroup = group;
        mName = name;
        mVersion = version;
    }

    /**
     * @param str Gradle artifact string (eg: "com.android.support:recyclerview-v7:9.6.0")
     * @return GradleArtifactCoordinates instance
     */
    public static GradleArtifactCoordinates parse(final String str) {
        String group;
        String name;
        String version = "";

        // For "a:b:c:d" the group is a, the name is b and the version is d, so any middle parts
        // are dropped.
        String[] parts = str.split(":");
        if (parts.length < 2)
            return null;

        group = parts[0];
        name = parts[1];

        // With only "group:name" the version is left empty.
        if (parts.length > 2)
            version = parts[parts.length - 1];

        return new GradleArtifactCoordinates(group, name, version);
    }

    /**
     * @return true if obj is an instance of GradleArtifactCoordinates and contains the same group, name, and version as this instance.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GradleArtifactCoordinates)) {
            return false;
        }
        final GradleArtifactCoordinates coords = (GradleArtifactCoordinates) obj;
        return mGroup.equals(coords.mGroup) && mName.equals(coords.mName) && mVersion.equals(coords.mVersion);
    }

    /**
     * @return hash code of mName (not a good hash code for this class, but matching with this.equals is maintained)
     */
    @Override
    public int hashCode() {
        // Equal objects have equal names, so hashing on the name alone stays consistent with
        // equals.
        return mName.hashCode();
    }

    /**
     * @return String representation of this artifact in the form "group:name:version"
     */
    @Override
    public String toString() {
        String str = mGroup + ":" + mName;
        // An empty version leaves out the trailing colon, so this matches what parse accepts.
        if (!mVersion.isEmpty())
            str += ":" + mVersion;
        return str;
    }

    /**
     * @return This artifact without version (eg: "com.android.support:recyclerview-v7")
     */
    public GradleArtifactCoordinates withoutVersion() {
        return new GradleArtifactCoordinates(mGroup, mName, "");
    }
}
