package com.cyvatro.sketchbook.coloreditor;

/**
 * The marker-colour table of the marker panel: twelve colour groups round the hue circle (red,
 * yellow-red, yellow, yellow-green, green, blue-green, blue, blue-violet, violet, red-violet),
 * then earth and neutral gray. Each group holds ten tones from light to dark. COMPLEMENTS names,
 * for each group, the groups whose tones are suggested as its complements.
 */
final class CopicColors
{
    static final int TONE_COUNT = 10;

    static final int[][] GROUPS = {
        // R
        { 0xFFFBDADA, 0xFFF7BABA, 0xFFF39595, 0xFFEF7171, 0xFFEB4C4C, 0xFFE72727, 0xFFCF1717, 0xFFAA1313, 0xFF810E0E, 0xFF530909 },
        // YR
        { 0xFFFCE9D9, 0xFFF9D7B8, 0xFFF6C192, 0xFFF3AB6D, 0xFFF09647, 0xFFED8021, 0xFFD46C11, 0xFFAF590E, 0xFF84430B, 0xFF552B07 },
        // Y
        { 0xFFFDF8D8, 0xFFFBF2B6, 0xFFF9EB90, 0xFFF7E469, 0xFFF5DD42, 0xFFF3D61B, 0xFFDABE0B, 0xFFB39D09, 0xFF887707, 0xFF574C05 },
        // YG
        { 0xFFEDF7DE, 0xFFDDF0C2, 0xFFCAE8A1, 0xFFB8DF81, 0xFFA5D760, 0xFF93CF3F, 0xFF7EB82E, 0xFF689726, 0xFF4F721D, 0xFF324912 },
        // G
        { 0xFFDFF6E3, 0xFFC4EECB, 0xFFA4E5AF, 0xFF84DB93, 0xFF65D277, 0xFF45C95B, 0xFF34B249, 0xFF2A923C, 0xFF206F2D, 0xFF15471D },
        // BG
        { 0xFFDFF6F4, 0xFFC4EEEA, 0xFFA4E5DF, 0xFF84DBD4, 0xFF65D2C9, 0xFF45C9BE, 0xFF34B2A7, 0xFF2A928A, 0xFF206F68, 0xFF154743 },
        // B
        { 0xFFDCEBF9, 0xFFBED9F4, 0xFF9BC4ED, 0xFF79B0E7, 0xFF569CE1, 0xFF3387DB, 0xFF2273C3, 0xFF1C5EA0, 0xFF154779, 0xFF0E2E4E },
        // BV
        { 0xFFE0E0F5, 0xFFC6C6EC, 0xFFA7A7E2, 0xFF8888D7, 0xFF6A6ACD, 0xFF4B4BC3, 0xFF3939AC, 0xFF2F2F8E, 0xFF24246B, 0xFF171745 },
        // V
        { 0xFFECE0F5, 0xFFDCC6EC, 0xFFC9A7E2, 0xFFB788D7, 0xFFA46ACD, 0xFF914BC3, 0xFF7C39AC, 0xFF662F8E, 0xFF4D246B, 0xFF321745 },
        // RV
        { 0xFFF7DEED, 0xFFF0C2DD, 0xFFE8A1CA, 0xFFDF81B8, 0xFFD760A5, 0xFFCF3F93, 0xFFB82E7E, 0xFF972668, 0xFF721D4F, 0xFF491232 },
        // E
        { 0xFFF2E9E3, 0xFFE6D7CB, 0xFFD9C1B0, 0xFFCCAB94, 0xFFBE9679, 0xFFB1805D, 0xFF9B6C4B, 0xFF7F593D, 0xFF60432E, 0xFF3E2B1E },
        // N
        { 0xFFEBEBEB, 0xFFD9D9D9, 0xFFC4C4C4, 0xFFB0B0B0, 0xFF9C9C9C, 0xFF878787, 0xFF737373, 0xFF5E5E5E, 0xFF474747, 0xFF2E2E2E },
    };

    static final int[][] COMPLEMENTS = {
        { 4, 5, 6 }, // R
        { 5, 6, 7 }, // YR
        { 6, 7, 8 }, // Y
        { 7, 8, 9 }, // YG
        { 8, 9, 0 }, // G
        { 9, 0, 1 }, // BG
        { 0, 1, 2 }, // B
        { 1, 2, 3 }, // BV
        { 2, 3, 4 }, // V
        { 3, 4, 5 }, // RV
        { 5, 6, 7 }, // E
        { 10, 6, 1 }, // N
    };

    private CopicColors()
    {
    }
}
