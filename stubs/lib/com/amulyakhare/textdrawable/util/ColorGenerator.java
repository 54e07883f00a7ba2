// Stand-in for the TextDrawable library's ColorGenerator (com.amulyakhare.textdrawable.util.ColorGenerator);
// MATERIAL's getColor(key) picks one of its colours from the key's hash.
package com.amulyakhare.textdrawable.util;

public class ColorGenerator {

    public static final ColorGenerator MATERIAL = new ColorGenerator(new int[] {
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
            0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFFF8A65, 0xFFA1887F});

    private final int[] colors;

    private ColorGenerator(int[] colors) {
        this.colors = colors;
    }

    /**
     * Lacks the library's getRandomColor.
     */
    public int getColor(Object key) {
        return colors[Math.abs(key.hashCode() % colors.length)];
    }
}
