/*
 * A range of legal key sizes in bits: minSize to maxSize in steps of step.
 */
package DalteTro;

/**
 * Legal key sizes of an algorithm.
 */
public class KeySizeRange {

    public final int minSize;
    public final int maxSize;
    public final int step;

    public KeySizeRange(int minSize, int maxSize, int step) {
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.step = step;
    }
}
