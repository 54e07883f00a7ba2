// Stand-in for the TextDrawable library's ColorGenerator under the short name the app uses
// (b.a.a.b.a_2); the static b ≈ ColorGenerator.MATERIAL, and b(String) picks one of its colours
// from the string's hash.
package b.a.a.b;

public class a_2 {

    public static final a_2 b = new a_2(new int[] {
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF9575CD, 0xFF7986CB, 0xFF64B5F6,
            0xFF4FC3F7, 0xFF4DD0E1, 0xFF4DB6AC, 0xFF81C784, 0xFFFF8A65, 0xFFA1887F});

    private final int[] colors;

    private a_2(int[] colors) {
        this.colors = colors;
    }

    // ≈ getColor(Object key)
    public int b(String key) {
        return colors[Math.abs(key.hashCode() % colors.length)];
    }
}
