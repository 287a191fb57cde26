// Stand-in for Minecraft's math helpers; angles in degrees.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Exact here; Minecraft's atan2 is a table-based approximation.
     */
    public static double atan2(double y, double x) {
        return Math.atan2(y, x);
    }

    // Into [-180, 180).
    public static double wrapDegrees(double degrees) {
        double wrapped = degrees % 360.0D;
        if (wrapped >= 180.0D) {
            wrapped -= 360.0D;
        }
        if (wrapped < -180.0D) {
            wrapped += 360.0D;
        }
        return wrapped;
    }

    public static float degreesDifference(float from, float to) {
        return (float) wrapDegrees(to - from);
    }

    // Brings an angle back within maxDifference of the base angle.
    public static float rotateIfNecessary(float angle, float base, float maxDifference) {
        return base - clamp(degreesDifference(angle, base), -maxDifference, maxDifference);
    }
}
