/*
 * Builds a promotional Android dialog entirely in code and shows it unless a stored boolean
 * preference says to skip it. show reads that flag first and returns before building anything when
 * it is true. Otherwise it builds a header, a description panel, a switch row and two buttons; the
 * close and join handlers share one flag, save the switch state, and animate the card out before
 * running their end action. Two cancelable dialogs, one with scrollable text and one with a
 * scrollable list of link cards, are built by private methods that the static click handlers
 * reach. Every text, color, asset path, preference name and link is produced by decode calls that
 * take ENCODED plus an offset, a length and a key, and the helpers at the end call a guard()
 * before doing any work.
 */
package app.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.example.application.UiState;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds only static members, so no instance is created; all per-dialog state lives in local views,
 * in one-element boolean arrays and in the listener objects that receive them.
 */
public class PromoDialog {
    // Encoded string table; each string is decoded from an offset, a length and a key
    private static final short[] ENCODED = {463, 494, 499, 468, 475, 505, 494, 493, 504, 1033, 1026, 1027, 1049, 1074,
            1054, 1029, 1026, 1050, 1074, 1033, 1028, 1036, 1025, 1026, 1034, 980, 968, 968, 972, 975, 902, 915, 915,
            968, 914, 977, 985, 915, 968, 979, 972, 989, 972, 972, 964, 2584, 2583, 2589, 2571, 2582, 2576, 2589, 2647,
            2576, 2583, 2573, 2588, 2583, 2573, 2647, 2584, 2586, 2573, 2576, 2582, 2583, 2647, 2607, 2608, 2620, 2606,
            2405, 2414, 2415, 2421, 2398, 2418, 2409, 2414, 2422, 2398, 2405, 2408, 2400, 2413, 2414, 2406, 2818, 2825,
            2824, 2834, 2873, 2837, 2830, 2825, 2833, 2873, 2818, 2831, 2823, 2826, 2825, 2817, 2366, 2357, 2356, 2350,
            2309, 2345, 2354, 2357, 2349, 2309, 2366, 2355, 2363, 2358, 2357, 2365, 2800, 2710, 2789, 2787, 2709, 2786,
            2786, 2786, 2784, 1622, 1604, 1607, 1588, 1613, 1587, 1587, 1789, 1758, 1754, 1743, 1742, 1737, 1758, 1759,
            1691, 1782, 1748, 1759, 1736, 1961, 1931, 1946, 1961, 1951, 1950, 1994, 1978, 1944, 1925, 1606, 1626, 1626,
            1630, 1629, 1556, 1537, 1537, 1626, 1536, 1603, 1611, 1537, 1626, 1601, 1630, 1615, 1630, 1630, 1622, 1484,
            1501, 1501, 1502, 1410, 1486, 1484, 1501, 1486, 1496, 1497, 1411, 1501, 1475, 1482, 1382, 1349, 1370, 1345,
            1372, 1363, 1356, 928, 956, 956, 952, 955, 1010, 999, 999, 956, 998, 933, 941, 999, 956, 935, 952, 937, 952,
            952, 944, 1595, 1578, 1578, 1577, 1653, 1577, 1578, 1589, 1582, 1587, 1596, 1571, 1652, 1578, 1588, 1597,
            1886, 1903, 1894, 1903, 1901, 1912, 1899, 1895, 2210, 2238, 2238, 2234, 2233, 2288, 2277, 2277, 2238, 2276,
            2215, 2223, 2277, 2238, 2213, 2234, 2219, 2234, 2234, 2226, 421, 436, 436, 439, 491, 432, 417, 424, 417,
            419, 438, 421, 425, 490, 436, 426, 419, 2806, 2752, 2778, 2811, 2778, 2765, 2762, 3132, 3104, 3104, 3108,
            3111, 3182, 3195, 3195, 3104, 3194, 3129, 3121, 3195, 3104, 3131, 3108, 3125, 3108, 3108, 3116, 1410, 1427,
            1427, 1424, 1484, 1434, 1420, 1430, 1431, 1430, 1409, 1414, 1485, 1427, 1421, 1412, 2317, 2344, 2342, 2345,
            2357, 2355, 2350, 2350, 2348, 494, 498, 498, 502, 501, 444, 425, 425, 498, 424, 491, 483, 425, 498, 489,
            502, 487, 502, 502, 510, 3293, 3276, 3276, 3279, 3219, 3280, 3285, 3291, 3284, 3272, 3278, 3283, 3283, 3281,
            3218, 3276, 3282, 3291, 2752, 2809, 2803, 2787, 2801, 2786, 2788, 786, 782, 782, 778, 777, 832, 853, 853,
            782, 852, 791, 799, 853, 782, 789, 778, 795, 778, 778, 770, 906, 923, 923, 920, 964, 923, 898, 904, 920,
            906, 921, 927, 965, 923, 901, 908, 2688, 2733, 2728, 2726, 2729, 2741, 2785, 2700, 2734, 2741, 2728, 2734,
            2735, 1365, 1353, 1353, 1357, 1358, 1287, 1298, 1298, 1353, 1299, 1360, 1368, 1298, 1353, 1362, 1357, 1372,
            1357, 1357, 1349, 1221, 1236, 1236, 1239, 1163, 1221, 1224, 1229, 1219, 1228, 1232, 1225, 1227, 1232, 1229,
            1227, 1226, 1162, 1236, 1226, 1219, 2298, 2242, 2245, 2270, 2245, 2296, 2245, 2245, 2247, 1210, 1190, 1190,
            1186, 1185, 1256, 1277, 1277, 1190, 1276, 1215, 1207, 1277, 1190, 1213, 1186, 1203, 1186, 1186, 1194, 1371,
            1354, 1354, 1353, 1301, 1354, 1362, 1365, 1358, 1365, 1352, 1365, 1365, 1367, 1300, 1354, 1364, 1373, 1651,
            1628, 1631, 1603, 1621, 8574, 2962, 2945, 2945, 3063, 3063, 2944, 3060, 930, 965, 946, 965, 946, 965, 946,
            779, 793, 794, 873, 784, 878, 878, 704, 722, 721, 674, 731, 677, 677, 3251, 3284, 3235, 3284, 3235, 3284,
            3235, 1122, 1131, 1130, 1136, 1143, 1067, 1093, 1137, 1120, 1133, 1131, 1139, 1133, 1120, 1121, 1065, 1110,
            1121, 1123, 1137, 1128, 1125, 1142, 1066, 1136, 1136, 1122, 2068, 2077, 2076, 2054, 2049, 2141, 2080, 2077,
            2064, 2077, 2054, 2077, 2143, 2096, 2077, 2078, 2070, 2140, 2054, 2054, 2068, 2131, 2138, 2139, 2113, 2118,
            2074, 2151, 2138, 2135, 2138, 2113, 2138, 2072, 2151, 2128, 2130, 2112, 2137, 2132, 2119, 2075, 2113, 2113,
            2131, 463, 493, 508, 424, 454, 487, 511, 3307, 3214, 3214, 3320, 3212, 3327, 3323, 1075, 1057, 1058, 1105,
            1064, 1110, 1110, 2692, 2725, 2744, 2719, 2704, 2738, 2725, 2726, 2739, 2888, 2883, 2882, 2904, 2931, 2911,
            2884, 2883, 2907, 2931, 2888, 2885, 2893, 2880, 2883, 2891, 2830, 2844, 2847, 2924, 2837, 2923, 2923, 3031,
            3012, 3012, 3012, 3012, 3012, 3012, 2012, 1977, 1977, 1977, 1990, 1995, 1979, 1230, 1223, 1222, 1244, 1243,
            1159, 1257, 1245, 1228, 1217, 1223, 1247, 1217, 1228, 1229, 1157, 1274, 1229, 1231, 1245, 1220, 1225, 1242,
            1158, 1244, 1244, 1230, 2861, 2852, 2853, 2879, 2872, 2916, 2841, 2852, 2857, 2852, 2879, 2852, 2918, 2825,
            2852, 2855, 2863, 2917, 2879, 2879, 2861, 2231, 2238, 2239, 2213, 2210, 2302, 2179, 2238, 2227, 2238, 2213,
            2238, 2300, 2179, 2228, 2230, 2212, 2237, 2224, 2211, 2303, 2213, 2213, 2231, 651, 655, 643, 645, 647, 716,
            658, 652, 645, 8688, -1638, 1852, 2001, 2000, 1997, 1984, 2011, 1989, 2004, 2006, 2014, 2000, 1991, 8688,
            -1638, 2266, 2239, 2239, 2239, 2239, 2249, 2249, 987, 1017, 996, 1011, 950, 983, 998, 998, 997, 1758, 1740,
            1743, 1724, 1733, 1723, 1723, 638, 618, 617, 618, 617, 618, 617, 9051, 857, 814, 796, 789, 794, 790, 788,
            796, 857, 781, 790, 857, 813, 790, 777, 792, 777, 777, 769, 855, 883, 9051, 857, 809, 779, 796, 788, 784,
            780, 788, 857, 831, 796, 792, 781, 780, 779, 796, 778, 857, 812, 791, 789, 790, 794, 786, 796, 797, 855,
            883, 9051, 857, 828, 791, 787, 790, 768, 857, 824, 797, 852, 799, 779, 796, 796, 857, 828, 769, 777, 796,
            779, 784, 796, 791, 794, 796, 855, 1577, 1594, 1594, 1612, 1612, 1595, 1615, 509, 479, 450, 469, 2439, 2476,
            2477, 2532, 2487, 2531, 2480, 2475, 2476, 2484, 2531, 2466, 2468, 2466, 2474, 2477, 3245, 3262, 3262, 3272,
            3272, 3263, 3275, 3211, 3236, 3239, 3259, 3245, 11142, 2644, 2609, 2609, 2631, 2611, 2624, 2628, 858, 895,
            889, 894, 816, 862, 895, 871, 9237, 2068, 2161, 2161, 2055, 2163, 2048, 2052, 2833, 2932, 2932, 2818, 2934,
            2821, 2817, 492, 394, 505, 511, 393, 510, 510, 510, 508, 2453, 2438, 2438, 2544, 2544, 2439, 2547, 1101,
            1150, 1127, 1127, 1067, 1135, 1134, 1144, 1128, 1145, 1122, 1147, 1151, 1122, 1124, 1125, 2871, 2821, 2828,
            2819, 2831, 2829, 2821, 2880, 2836, 2831, 2880, 2868, 2831, 2832, 2817, 2832, 2832, 2840, 2922, 2922, 11074,
            2880, 2864, 2834, 2821, 2829, 2825, 2837, 2829, 2880, 2822, 2821, 2817, 2836, 2837, 2834, 2821, 2835, 2880,
            2837, 2830, 2828, 2831, 2819, 2827, 2821, 2820, 2906, 2880, 2825, 2830, 2893, 2817, 2832, 2832, 2880, 2832,
            2837, 2834, 2819, 2824, 2817, 2835, 2821, 2835, 2880, 2817, 2830, 2820, 2880, 2835, 2837, 2818, 2835, 2819,
            2834, 2825, 2832, 2836, 2825, 2831, 2830, 2835, 2880, 2832, 2834, 2821, 2893, 2821, 2830, 2817, 2818, 2828,
            2821, 2820, 2880, 2839, 2824, 2821, 2834, 2821, 2880, 2817, 2832, 2832, 2828, 2825, 2819, 2817, 2818, 2828,
            2821, 2894, 2922, 2922, 11074, 2880, 2849, 2820, 2835, 2880, 2834, 2821, 2829, 2831, 2838, 2821, 2820, 2880,
            2817, 2830, 2820, 2880, 2821, 2840, 2836, 2834, 2817, 2880, 2819, 2837, 2835, 2836, 2831, 2829, 2880, 2835,
            2821, 2836, 2836, 2825, 2830, 2823, 2835, 2880, 2817, 2820, 2820, 2821, 2820, 2880, 2822, 2831, 2834, 2880,
            2821, 2830, 2824, 2817, 2830, 2819, 2821, 2820, 2880, 2837, 2835, 2817, 2818, 2825, 2828, 2825, 2836, 2841,
            2894, 2922, 2922, 11074, 2880, 2861, 2837, 2828, 2836, 2825, 2832, 2828, 2821, 2880, 2849, 2864, 2859, 2880,
            2838, 2817, 2834, 2825, 2817, 2830, 2836, 2835, 2880, 2817, 2838, 2817, 2825, 2828, 2817, 2818, 2828, 2821,
            2880, 2888, 2835, 2836, 2817, 2818, 2828, 2821, 2892, 2880, 2828, 2825, 2836, 2821, 2892, 2880, 2886, 2880,
            2831, 2832, 2836, 2825, 2829, 2825, 2842, 2821, 2820, 2880, 2818, 2837, 2825, 2828, 2820, 2835, 2889, 2880,
            2836, 2831, 2880, 2822, 2825, 2836, 2880, 2820, 2825, 2822, 2822, 2821, 2834, 2821, 2830, 2836, 2880, 2820,
            2821, 2838, 2825, 2819, 2821, 2835, 2894, 2922, 2922, 11074, 2880, 2867, 2817, 2822, 2821, 2836, 2841, 2880,
            2822, 2825, 2834, 2835, 2836, 2906, 2880, 2822, 2825, 2828, 2821, 2835, 2880, 2817, 2834, 2821, 2880, 2835,
            2819, 2817, 2830, 2830, 2821, 2820, 2880, 2822, 2831, 2834, 2880, 2819, 2831, 2829, 2829, 2831, 2830, 2880,
            2836, 2824, 2834, 2821, 2817, 2836, 2835, 2880, 2818, 2837, 2836, 2880, 2819, 2817, 2830, 2830, 2831, 2836,
            2880, 2823, 2837, 2817, 2834, 2817, 2830, 2836, 2821, 2821, 2880, 2897, 2896, 2896, 2885, 2880, 2835, 2821,
            2819, 2837, 2834, 2825, 2836, 2841, 2880, 11124, 2880, 2825, 2830, 2835, 2836, 2817, 2828, 2828, 2880, 2817,
            2836, 2880, 2841, 2831, 2837, 2834, 2880, 2831, 2839, 2830, 2880, 2834, 2825, 2835, 2827, 2894, 2922, 2922,
            11074, 2880, 2866, 2821, 2823, 2837, 2828, 2817, 2834, 2880, 2837, 2832, 2820, 2817, 2836, 2821, 2835, 2906,
            2880, 2839, 2821, 2880, 2832, 2837, 2818, 2828, 2825, 2835, 2824, 2880, 2836, 2821, 2835, 2836, 2821, 2820,
            2880, 2832, 2817, 2836, 2819, 2824, 2880, 2837, 2832, 2820, 2817, 2836, 2821, 2835, 2880, 2817, 2830, 2820,
            2880, 2818, 2837, 2823, 2880, 2822, 2825, 2840, 2821, 2835, 2880, 2822, 2834, 2821, 2833, 2837, 2821, 2830,
            2836, 2828, 2841, 2894, 2922, 2922, 11074, 2880, 2851, 2831, 2829, 2829, 2837, 2830, 2825, 2836, 2841, 2880,
            2835, 2837, 2832, 2832, 2831, 2834, 2836, 2906, 2880, 2858, 2831, 2825, 2830, 2880, 2836, 2824, 2821, 2880,
            2819, 2831, 2829, 2829, 2837, 2830, 2825, 2836, 2841, 2880, 2819, 2824, 2817, 2830, 2830, 2821, 2828, 2880,
            2836, 2831, 2880, 2834, 2821, 2833, 2837, 2821, 2835, 2836, 2880, 2829, 2831, 2820, 2835, 2880, 2831, 2834,
            2880, 2834, 2821, 2832, 2831, 2834, 2836, 2880, 2825, 2835, 2835, 2837, 2821, 2835, 2880, 2818, 2841, 2880,
            2819, 2828, 2825, 2819, 2827, 2825, 2830, 2823, 2880, 2831, 2830, 2880, 2887, 2858, 2831, 2825, 2830, 2880,
            2862, 2831, 2839, 2887, 2880, 2850, 2837, 2836, 2836, 2831, 2830, 2894, 2922, 2922, 11074, 2880, 2857, 2830,
            2835, 2836, 2817, 2828, 2828, 2817, 2836, 2825, 2831, 2830, 2880, 2836, 2825, 2832, 2835, 2906, 2880, 2821,
            2830, 2817, 2818, 2828, 2821, 2880, 2869, 2830, 2827, 2830, 2831, 2839, 2830, 2880, 2867, 2831, 2837, 2834,
            2819, 2821, 2835, 2880, 2888, 2831, 2834, 2880, 2837, 2835, 2821, 2880, 2864, 2817, 2819, 2827, 2817, 2823,
            2821, 2880, 2857, 2830, 2835, 2836, 2817, 2828, 2828, 2821, 2834, 2889, 2892, 2880, 2818, 2817, 2819, 2827,
            2880, 2837, 2832, 2880, 2820, 2817, 2836, 2817, 2880, 2818, 2821, 2822, 2831, 2834, 2821, 2880, 2825, 2830,
            2835, 2836, 2817, 2828, 2828, 2825, 2830, 2823, 2892, 2880, 2817, 2830, 2820, 2880, 2832, 2834, 2821, 2822,
            2821, 2834, 2880, 2817, 2880, 2819, 2828, 2821, 2817, 2830, 2880, 2837, 2830, 2825, 2830, 2835, 2836, 2817,
            2828, 2828, 2880, 2831, 2822, 2880, 2832, 2834, 2821, 2838, 2825, 2831, 2837, 2835, 2880, 2838, 2821, 2834,
            2835, 2825, 2831, 2830, 2835, 2894, 2922, 2922, 2852, 2825, 2835, 2819, 2828, 2817, 2825, 2829, 2821, 2834,
            2906, 2880, 2861, 2831, 2820, 2835, 2880, 2817, 2834, 2821, 2880, 2822, 2831, 2834, 2880, 2821, 2820, 2837,
            2819, 2817, 2836, 2825, 2831, 2830, 2817, 2828, 2880, 2886, 2880, 2836, 2821, 2835, 2836, 2825, 2830, 2823,
            2880, 2832, 2837, 2834, 2832, 2831, 2835, 2821, 2835, 2880, 2831, 2830, 2828, 2841, 2894, 2880, 2857, 2830,
            2835, 2836, 2817, 2828, 2828, 2880, 2834, 2821, 2835, 2832, 2831, 2830, 2835, 2825, 2818, 2828, 2841, 2880,
            2817, 2830, 2820, 2880, 2819, 2831, 2829, 2832, 2828, 2841, 2880, 2839, 2825, 2836, 2824, 2880, 2841, 2831,
            2837, 2834, 2880, 2828, 2831, 2819, 2817, 2828, 2880, 2828, 2817, 2839, 2835, 2894, 2306, 2349, 2350, 2354,
            2340, 11791, 2273, 2290, 2290, 2180, 2180, 2291, 2183, 2873, 2910, 2857, 2910, 2857, 2910, 2857, 698, 693,
            703, 681, 692, 690, 703, 757, 690, 693, 687, 702, 693, 687, 757, 698, 696, 687, 690, 692, 693, 757, 653,
            658, 670, 652};
    /**
     * ENCODED is declared above this field, so it is already assigned when static initialization
     * reaches this call; placing these constants before ENCODED would pass a null table to decode.
     * This decodes the slice starting at offset 0 with length 9 and key 395.
     */
    private static final String PREFS_NAME = UiState.decode(encodedStrings(), 0, 9, 395);
    /**
     * Decodes the 16 values starting at offset 9 with key 1133, once, when the class is
     * initialized.
     */
    private static final String KEY_DONT_SHOW_AGAIN = StringVault.decode(encodedStrings(), 9, 16, 1133);

    /**
     * Entry point, called with a live Activity, which is used for the preferences, the assets, the
     * display metrics and as the dialog's context.
     */
    public static void show(Activity activity) {
        // The file name is decoded from offset 649 (9 values, key 2752) and opened in private
        // mode; this same prefs object is later handed to the switch and button listeners.
        SharedPreferences prefs = activity.getSharedPreferences(
                StringStore.decode(encodedStrings(), 649, 9, 2752), Activity.MODE_PRIVATE);
        // A missing entry reads as false, so the dialog appears until something has stored true
        // under the key decoded from offset 658.
        boolean dontShowAgain = prefs.getBoolean(StringStore.decode(encodedStrings(), 658, 16, 2860), false);
        // Returning here skips all view construction, so nothing else in this method runs once the
        // flag is set.
        if (dontShowAgain) return;

        final Dialog dialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView, which this method calls
        // only much later.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both back-press and outside-tap cancel disabled, only the close and join buttons
        // can end this dialog, and both of them save the switch state first.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // Root vertical card
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        // dp converts density-independent units to pixels; for example, at density 2.0 this yields
        // 32 px of padding on each side.
        int containerPadding = dp(activity, 16);
        container.setPadding(containerPadding, containerPadding, containerPadding, containerPadding);
        container.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Dialog background: two-color gradient with a thin stroke
        String gradientStart = StringTable.decode(encodedStrings(), 674, 7, 2861);
        String gradientEnd = StringStore.decode(encodedStrings(), 681, 7, 3060);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, which
        // would abort show before the dialog exists.
        GradientDrawable card = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor(gradientStart), Color.parseColor(gradientEnd)});
        // The 26 dp radius sets how round the card's corners are; they show only because the
        // window background is made transparent further down.
        card.setCornerRadius(dp(activity, 26));
        int cardStrokeWidth = dp(activity, 1);
        String strokeColor = UiState.decode(encodedStrings(), 688, 7, 2047);
        // gradientStart, gradientEnd and strokeColor are kept in locals because the description
        // panel reuses the same three values.
        card.setStroke(cardStrokeWidth, Color.parseColor(strokeColor));
        // Only the card is styled; the dialog window itself is made transparent after
        // setContentView.
        container.setBackground(card);

        // fonts
        Typeface tfAudiowide = Typeface.createFromAsset(activity.getAssets(),
                StringStore.decode(encodedStrings(), 695, 27, 1192));
        // Typeface.createFromAsset throws a RuntimeException when the asset cannot be found; this
        // font is not used in this method and is handed on to the two secondary-dialog listeners.
        Typeface tfRobotoBold = Typeface.createFromAsset(activity.getAssets(),
                StringStore.decode(encodedStrings(), 722, 21, 2891));
        // Regular font used for the description, the switch label and every button in the main
        // dialog.
        Typeface tfRobotoRegular = Typeface.createFromAsset(activity.getAssets(),
                StringTable.decode(encodedStrings(), 743, 24, 2257));

        // Header row (app logo + title side by side)
        LinearLayout headerRow = new LinearLayout(activity);
        headerRow.setOrientation(LinearLayout.HORIZONTAL);
        // Centers the 60 dp logo and the single-line title on the same vertical axis.
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        headerRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView appLogo = new ImageView(activity);
        // logoSize is used for both width and height, so the logo box is square.
        int logoSize = dp(activity, 60);
        LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(logoSize, logoSize);
        // A 10 dp right margin separates the logo from the title.
        logoLp.setMargins(0, 0, dp(activity, 10), 0);
        appLogo.setLayoutParams(logoLp);
        // Try-with-resources closes the asset stream on both paths; a failed open leaves the
        // ImageView empty without stopping the dialog.
        try (InputStream is = activity.getAssets().open(StringTable.decode(encodedStrings(), 767, 9, 738))) {
            // BitmapFactory.decodeStream returns null for data it cannot decode, and passing null
            // to setImageBitmap just shows nothing.
            Bitmap bmp = BitmapFactory.decodeStream(is);
            appLogo.setImageBitmap(bmp);
        } catch (IOException e) { e.printStackTrace(); }

        TextView appTitle = new TextView(activity);
        appTitle.setText(StringTable.decode(encodedStrings(), 776, 16, 1941));
        appTitle.setTypeface(tfAudiowide);
        // Title size is given in dip, so unlike the sp sizes used elsewhere it does not follow the
        // user's font-scale setting.
        appTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        appTitle.setTextColor(Color.parseColor(StringTable.decode(encodedStrings(), 792, 7, 2297)));
        // Zero width with weight 1 lets the title take all the row width the logo leaves.
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        appTitle.setLayoutParams(titleLp);

        // Pill-styled button that opens the list of apps; it is not added to the header
        TextView moreApps = new TextView(activity);
        // Its click listener is attached at the end of show, once the dialog is already visible.
        moreApps.setText(StringStore.decode(encodedStrings(), 799, 9, 918));
        moreApps.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        moreApps.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        moreApps.setPadding(dp(activity, 12), dp(activity, 8), dp(activity, 12), dp(activity, 8));
        moreApps.setTextColor(Color.WHITE);
        // This replaces the Typeface.DEFAULT set two lines up, so the regular asset font is the
        // one in effect.
        moreApps.setTypeface(tfRobotoRegular);
        GradientDrawable pillBg = new GradientDrawable();
        pillBg.setCornerRadius(dp(activity, 12));
        // Fill color of the pill; pillStrokeColor, decoded just below, is reused for the outline
        // of the more button.
        pillBg.setColor(Color.parseColor(StringTable.decode(encodedStrings(), 808, 7, 1789)));
        int pillStrokeWidth = dp(activity, 1);
        String pillStrokeColor = StringVault.decode(encodedStrings(), 815, 7, 605);
        pillBg.setStroke(pillStrokeWidth, Color.parseColor(pillStrokeColor));
        moreApps.setBackground(pillBg);

        // Adding the logo before the title fixes the left-to-right order in the horizontal row.
        headerRow.addView(appLogo);
        headerRow.addView(appTitle);
        container.addView(headerRow);

        // Description container
        LinearLayout descCard = new LinearLayout(activity);
        descCard.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 20 dp above separates the panel from the header, and 16 dp below separates it from the
        // switch row.
        descLp.setMargins(0, dp(activity, 20), 0, dp(activity, 16));
        descCard.setLayoutParams(descLp);
        descCard.setPadding(dp(activity, 12), dp(activity, 12), dp(activity, 12), dp(activity, 12));
        // panel with the same gradient and stroke as the dialog
        GradientDrawable panel = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor(gradientStart), Color.parseColor(gradientEnd)});
        // A smaller 16 dp radius than the card's 26 dp, so the nested panel's corners sit inside
        // the outer curve.
        panel.setCornerRadius(dp(activity, 16));
        panel.setStroke(dp(activity, 1), Color.parseColor(strokeColor));
        descCard.setBackground(panel);

        // Short text description
        TextView description = new TextView(activity);
        // Short text decoded from 78 values at offset 822; the full text is shown by a separate
        // dialog.
        description.setText(StringTable.decode(encodedStrings(), 822, 78, 889));
        description.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        description.setTypeface(tfRobotoRegular);
        // Kept in a local because the same color also fills the more button's background.
        String descriptionColor = StringTable.decode(encodedStrings(), 900, 7, 1546);
        description.setTextColor(Color.parseColor(descriptionColor));
        // Adds 0 extra pixels and multiplies line height by 1.2, so a 14 sp line takes about 16.8
        // sp.
        description.setLineSpacing(0, 1.2f);
        description.setPadding(dp(activity, 6), dp(activity, 6), dp(activity, 6), dp(activity, 6));
        descCard.addView(description);

        container.addView(descCard);

        // Row with the details button and the "don't show again" switch
        LinearLayout checkboxRow = new LinearLayout(activity);
        // Holds, from left to right, the more button, a spacer, the label and the switch.
        checkboxRow.setOrientation(LinearLayout.HORIZONTAL);
        checkboxRow.setGravity(Gravity.CENTER_VERTICAL);
        checkboxRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Button that opens the full description
        TextView more = new TextView(activity);
        // The label text is decoded from 4 values at offset 907.
        more.setText(UiState.decode(encodedStrings(), 907, 4, 432));
        more.setTypeface(tfRobotoRegular);
        more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        more.setTextColor(Color.WHITE);
        more.setPadding(dp(activity, 12), dp(activity, 8), dp(activity, 12), dp(activity, 8));
        GradientDrawable moreBg = new GradientDrawable();
        moreBg.setCornerRadius(dp(activity, 12));
        // Filled with descriptionColor and outlined with pillStrokeColor, so it matches the
        // description text and the pill.
        moreBg.setColor(Color.parseColor(descriptionColor));
        moreBg.setStroke(dp(activity, 1), Color.parseColor(pillStrokeColor));
        more.setBackground(moreBg);
        LinearLayout.LayoutParams moreLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 12 dp on the right keeps the button apart from the spacer and the label.
        moreLp.setMargins(0, 0, dp(activity, 12), 0);
        more.setLayoutParams(moreLp);
        checkboxRow.addView(more);

        // Spacer pushes the switch to the end of the row
        View spacer = new View(activity);
        // Zero size with weight 1 takes all spare row width; with 400 px of free space, the whole
        // 400 px goes to the spacer, which pushes the label and the switch to the right edge.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(0, 0, 1f));
        checkboxRow.addView(spacer);

        // "Don't show again" text
        TextView checkboxLabel = new TextView(activity);
        // The label sits beside the switch but has no click listener, so tapping it does not
        // toggle the switch.
        checkboxLabel.setText(UiState.decode(encodedStrings(), 911, 16, 2499));
        checkboxLabel.setTypeface(tfRobotoRegular);
        checkboxLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Label color comes from 7 values at offset 927.
        checkboxLabel.setTextColor(Color.parseColor(StringVault.decode(encodedStrings(), 927, 7, 3214)));
        LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 8 dp on the right separates the label from the switch.
        labelLp.setMargins(0, 0, dp(activity, 8), 0);
        checkboxLabel.setLayoutParams(labelLp);
        checkboxRow.addView(checkboxLabel);

        // The switch starts in the state read from preferences at the top of this method.
        Switch dontShowSwitch = new Switch(activity);
        // Because show already returned when dontShowAgain was true, this value is always false
        // here, so the switch always starts unchecked.
        dontShowSwitch.setChecked(dontShowAgain);
        // The switch goes last in the row, after the label, so it sits at the far right.
        checkboxRow.addView(dontShowSwitch);
        // Persist the switch state as soon as it changes
        dontShowSwitch.setOnCheckedChangeListener(new PreferenceCheckedListener(prefs));

        // Margin below descCard
        LinearLayout.LayoutParams lpChkRow = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only a bottom margin, 20 dp, which is the gap above the button row.
        lpChkRow.setMargins(0, 0, 0, dp(activity, 20));
        // Replaces the match-parent params set when the row was created with ones that also carry
        // the bottom margin.
        checkboxRow.setLayoutParams(lpChkRow);
        container.addView(checkboxRow);

        // Bottom button row
        LinearLayout buttonRow = new LinearLayout(activity);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // With both buttons weighted equally, the center gravity affects only the vertical
        // placement.
        buttonRow.setGravity(Gravity.CENTER);
        buttonRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Close button
        Button closeBtn = new Button(activity);
        closeBtn.setText(UiState.decode(encodedStrings(), 934, 6, 3272));
        closeBtn.setAllCaps(false);
        closeBtn.setTypeface(tfRobotoRegular);
        closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        closeBtn.setTextColor(Color.WHITE);
        // Zero width with weight 1 on both buttons splits the row evenly; the 10 dp right margin
        // on close is the gap between them.
        LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(0, dp(activity, 50), 1f);
        closeParams.setMargins(0, 0, dp(activity, 10), 0);
        closeBtn.setLayoutParams(closeParams);
        // Solid rounded background
        GradientDrawable closeBg = new GradientDrawable();
        closeBg.setCornerRadius(dp(activity, 20));
        // Solid fill from 7 values at offset 940, with no stroke, unlike the pill-style buttons.
        closeBg.setColor(Color.parseColor(StringVault.decode(encodedStrings(), 940, 7, 2679)));
        closeBtn.setBackgroundDrawable(closeBg);

        // Button that opens the link
        Button joinBtn = new Button(activity);
        // Text comes from 9 values at offset 947.
        joinBtn.setText(StringVault.decode(encodedStrings(), 947, 9, 784));
        joinBtn.setAllCaps(false);
        joinBtn.setTypeface(tfRobotoRegular);
        joinBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        joinBtn.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams joinParams = new LinearLayout.LayoutParams(0, dp(activity, 50), 1f);
        // Same weight and 50 dp height as close, but no margin, because close already supplies the
        // gap.
        joinBtn.setLayoutParams(joinParams);
        // Gradient rounded background
        GradientDrawable joinBg = new GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{Color.parseColor(StringVault.decode(encodedStrings(), 956, 7, 2103)),
                    Color.parseColor(StringStore.decode(encodedStrings(), 963, 7, 2866))});
        // Matches closeBg's 20 dp radius so both buttons share one shape.
        joinBg.setCornerRadius(dp(activity, 20));
        joinBtn.setBackgroundDrawable(joinBg);

        // Flag to prevent double-tap dismissal animations
        final boolean[] isDismissing = {false};

        // Set click listeners with animation
        closeBtn.setOnClickListener(new SwitchClickListener(isDismissing, prefs, dontShowSwitch, container, dialog));

        // Receives the same isDismissing array as the close listener, so once either button starts
        // dismissing, a tap on the other is ignored; it also gets the activity, which the close
        // listener does not need.
        joinBtn.setOnClickListener(new SwitchConfirmClickListener(isDismissing, prefs, dontShowSwitch, container, dialog, activity));

        // Adding close before join puts close on the left.
        buttonRow.addView(closeBtn);
        buttonRow.addView(joinBtn);
        // The button row is the last child, so it sits at the bottom of the card.
        container.addView(buttonRow);

        // Called after requestWindowFeature, as the window requires, and before the show listener
        // and window tweaks.
        dialog.setContentView(container);
        // Animate view in when dialog is shown
        dialog.setOnShowListener(new LayoutShowListener(container));
        // getWindow can be null on a Dialog, so every window change is guarded.
        if (dialog.getWindow() != null) {
            // A transparent window lets the card's rounded corners and stroke show in place of the
            // theme's rectangular frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // force dialog container to wrap content
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // copyFrom keeps every existing window attribute and only the height is overridden to
            // wrap the card.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);
        }
        // Displays the dialog; the show listener then runs animateIn on the container.
        dialog.show();
        if (dialog.getWindow() != null) {
            // Example: 1080 px wide at density 2.75 gives 950 px from 88 percent, plus 11 px for 4
            // dp, so 961, within 825 to 1980 and kept. At 480 px wide and density 2.0 the result,
            // 430, is raised to the 600 px minimum.
            int screenWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.88f);
            screenWidth += dp(activity, 4); // small padding
            int minWidth = dp(activity, 300);
            int maxWidth = dp(activity, 720);
            if (screenWidth < minWidth) screenWidth = minWidth;
            if (screenWidth > maxWidth) screenWidth = maxWidth;
            // Only the width is fixed; the height keeps wrapping the content.
            dialog.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        // Both fonts are passed on so the full-description dialog can use bold for its title and
        // regular for its body.
        more.setOnClickListener(new FontPickerClickListener(activity, tfRobotoBold, tfRobotoRegular));
        // moreApps receives the same two fonts for the apps dialog.
        moreApps.setOnClickListener(new FontApplyClickListener(activity, tfRobotoBold, tfRobotoRegular));
    }

    // The dialog's handlers; the listener classes of this package call them
    static void onDontShowChanged(SharedPreferences prefs, CompoundButton button, boolean checked) {
        // Writes the switch state on every toggle; apply updates the in-memory preferences at once
        // and writes to disk asynchronously. The button argument is not read.
        prefs.edit().putBoolean(StringVault.decode(encodedStrings(), 87, 16, 2918), checked).apply();
    }

    /**
     * Setting the shared flag before anything else means a second tap during the 200 ms exit
     * animation returns at the first check; the flag is never reset because this dialog is being
     * dismissed.
     */
    static void onCloseClick(boolean[] isDismissing, SharedPreferences prefs, Switch dontShowSwitch, LinearLayout container, Dialog dialog, View view) {
        if (isDismissing[0]) return; // Prevent double-tap
        isDismissing[0] = true;

        // Save the switch state
        prefs.edit().putBoolean(StringVault.decode(encodedStrings(), 71, 16, 2305), dontShowSwitch.isChecked()).apply();

        // Run dismissal animation
        animateOut(container, (Runnable) dialog::dismiss);
    }

    /**
     * Same guard and save as onCloseClick, but the end action after the animation is a
     * DialogShowRunnable built from the dialog and the activity rather than a plain dismiss.
     */
    static void onJoinClick(boolean[] isDismissing, SharedPreferences prefs, Switch dontShowSwitch, LinearLayout container, Dialog dialog, Activity activity, View view) {
        if (isDismissing[0]) return; // Prevent double-tap
        isDismissing[0] = true;

        // Save the switch state
        prefs.edit().putBoolean(StringVault.decode(encodedStrings(), 103, 16, 2394), dontShowSwitch.isChecked()).apply();

        // Run dismissal animation
        animateOut(container, new DialogShowRunnable(dialog, activity));
    }

    /**
     * Dismisses first, so the dialog is already gone if starting the activity fails; startActivity
     * throws ActivityNotFoundException when nothing handles the intent, and that exception is not
     * caught here.
     */
    static void dismissAndOpenLink(Dialog dialog, Activity activity) {
        dialog.dismiss();

        // Open the link
        Uri uri = Uri.parse(StringStore.decode(encodedStrings(), 25, 20, 956));
        // The intent action is decoded from 26 values at offset 45; the URI comes from 20 values
        // at offset 25.
        String action = StringTable.decode(encodedStrings(), 45, 26, 2681);
        Intent intent = new Intent(action, uri);
        activity.startActivity(intent);
    }

    /**
     * The DialogInterface argument is not read; only the container is animated.
     */
    static void onMainDialogShown(LinearLayout container, DialogInterface d) {
        animateIn(container);
    }

    /**
     * Forwards to showFullDescription; the clicked view is not read.
     */
    static void onMoreClick(Activity activity, Typeface tfRobotoBold, Typeface tfRobotoRegular, View view) {
        showFullDescription(activity, tfRobotoBold, tfRobotoRegular);
    }

    /**
     * Forwards to showAppsDialog; the clicked view is not read.
     */
    static void onMoreAppsClick(Activity activity, Typeface tfRobotoBold, Typeface tfRobotoRegular, View view) {
        showAppsDialog(activity, tfRobotoBold, tfRobotoRegular);
    }

    /**
     * Builds and shows a second, cancelable dialog with a title, fixed-height scrolling text and
     * an animated close button; each call builds a fresh dialog.
     */
    private static void showFullDescription(Activity activity, Typeface titleFont, Typeface bodyFont) {
        Dialog fullDialog = new Dialog(activity);
        fullDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Unlike the main dialog, back and outside taps dismiss this one directly, skipping the
        // exit animation.
        fullDialog.setCancelable(true);
        LinearLayout fullOuter = new LinearLayout(activity);
        fullOuter.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(activity, 16);
        fullOuter.setPadding(pad, pad, pad, pad);
        GradientDrawable fullBg = new GradientDrawable();
        // Solid background decoded from 9 values, with a stroke from 7 values at offset 979.
        fullBg.setColor(Color.parseColor(StringVault.decode(encodedStrings(), 970, 9, 463)));
        fullBg.setCornerRadius(dp(activity, 26));
        fullBg.setStroke(dp(activity, 1), Color.parseColor(StringTable.decode(encodedStrings(), 979, 7, 2486)));
        fullOuter.setBackground(fullBg);

        TextView fullTitle = new TextView(activity);
        // The title uses titleFont, which show passes as the bold font.
        fullTitle.setText(StringStore.decode(encodedStrings(), 986, 16, 1035));
        fullTitle.setTypeface(titleFont);
        fullTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        fullTitle.setTextColor(Color.WHITE);
        fullTitle.setGravity(Gravity.CENTER);
        fullTitle.setPadding(0, 0, 0, dp(activity, 12));
        fullOuter.addView(fullTitle);

        // Scrollable text with a fixed height
        ScrollView scroll = new ScrollView(activity);
        // A fixed 340 dp height, so the long text scrolls inside the dialog instead of growing the
        // window.
        LinearLayout.LayoutParams scrollLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 340));
        scroll.setLayoutParams(scrollLp);
        TextView fullDesc = new TextView(activity);
        // The longest string in the table: 863 values starting at offset 1002.
        fullDesc.setText(StringStore.decode(encodedStrings(), 1002, 863, 2912));
        fullDesc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        fullDesc.setTextColor(Color.WHITE);
        fullDesc.setTypeface(bodyFont);
        // The same 1.2 line-spacing multiplier as the short description.
        fullDesc.setLineSpacing(0, 1.2f);
        scroll.addView(fullDesc);
        fullOuter.addView(scroll);

        TextView closeFull = new TextView(activity);
        // The close label is decoded from 6 values at offset 1865.
        closeFull.setText(StringStore.decode(encodedStrings(), 1865, 6, 2369));
        closeFull.setTypeface(bodyFont);
        closeFull.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        closeFull.setTextColor(Color.WHITE);
        closeFull.setGravity(Gravity.CENTER);
        closeFull.setPadding(dp(activity, 14), dp(activity, 10), dp(activity, 14), dp(activity, 10));
        GradientDrawable closeFullBg = new GradientDrawable();
        closeFullBg.setCornerRadius(dp(activity, 14));
        closeFullBg.setColor(Color.parseColor(StringTable.decode(encodedStrings(), 1871, 7, 2242)));
        closeFullBg.setStroke(dp(activity, 1), Color.parseColor(UiState.decode(encodedStrings(), 1878, 7, 2842)));
        closeFull.setBackground(closeFullBg);
        LinearLayout.LayoutParams closeFullLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gravity on the layout params centers the button horizontally inside the vertical parent.
        closeFullLp.gravity = Gravity.CENTER;
        closeFullLp.setMargins(0, dp(activity, 16), 0, 0);
        closeFull.setLayoutParams(closeFullLp);
        // A fresh flag per dialog, so a double tap on this close button cannot start two exit
        // animations.
        final boolean[] isClosingFull = {false};
        // The listener receives the flag, the outer layout to animate and the dialog to dismiss.
        closeFull.setOnClickListener(new DialogDismissClickListener(isClosingFull, fullOuter, fullDialog));
        fullOuter.addView(closeFull);

        fullDialog.setContentView(fullOuter);
        // Runs the entry animation on fullOuter once the window is showing.
        fullDialog.setOnShowListener(new DialogLayoutShowListener(fullOuter));
        if (fullDialog.getWindow() != null) {
            fullDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(fullDialog.getWindow().getAttributes());
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            fullDialog.getWindow().setAttributes(lp);
            // Unlike the main dialog, no minimum or maximum is applied: at 720 px and density 2.0
            // the width is 633 plus 8, which gives 641 px.
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int targetWidth = (int) (screenWidth * 0.88f) + dp(activity, 4);
            // The width is set before show, whereas the main dialog sets it after show.
            fullDialog.getWindow().setLayout(targetWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // show is called after all the window settings above are applied.
        fullDialog.show();
    }

    /**
     * Same one-shot pattern as onCloseClick, without saving anything; it dismisses after the 200
     * ms animation.
     */
    static void onCloseFullClick(boolean[] isClosingFull, LinearLayout fullOuter, Dialog fullDialog, View view) {
        if (isClosingFull[0]) return; // Prevent double-tap
        isClosingFull[0] = true;
        animateOut(fullOuter, (Runnable) fullDialog::dismiss);
    }

    /**
     * The DialogInterface argument is not read.
     */
    static void onFullDialogShown(LinearLayout fullOuter, DialogInterface d) {
        animateIn(fullOuter);
    }

    /**
     * Builds and shows a cancelable dialog listing eight link cards in a 340 dp scroll area, with
     * an animated close button.
     */
    private static void showAppsDialog(Activity activity, Typeface titleFont, Typeface bodyFont) {
        Dialog cardsDialog = new Dialog(activity);
        cardsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        cardsDialog.setCancelable(true);
        LinearLayout cardsOuter = new LinearLayout(activity);
        cardsOuter.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(activity, 16);
        cardsOuter.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        // Background and stroke colors here come from different table slices than the
        // full-description dialog's.
        bg.setColor(Color.parseColor(StringTable.decode(encodedStrings(), 119, 9, 2771)));
        bg.setCornerRadius(dp(activity, 26));
        bg.setStroke(dp(activity, 1), Color.parseColor(StringVault.decode(encodedStrings(), 128, 7, 1653)));
        cardsOuter.setBackground(bg);

        TextView cardsTitle = new TextView(activity);
        // The title is decoded from 13 values at offset 135.
        cardsTitle.setText(StringTable.decode(encodedStrings(), 135, 13, 1723));
        cardsTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cardsTitle.setTypeface(titleFont);
        cardsTitle.setTextColor(Color.WHITE);
        cardsTitle.setGravity(Gravity.CENTER);
        cardsTitle.setPadding(0, 0, 0, dp(activity, 12));
        cardsOuter.addView(cardsTitle);

        ScrollView listScroll = new ScrollView(activity);
        // The same fixed 340 dp height as the full-description scroll area, so a long list
        // scrolls.
        LinearLayout.LayoutParams listScrollLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 340));
        listScroll.setLayoutParams(listScrollLp);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        // Centers each 300 dp card horizontally when the list is wider than the card.
        list.setGravity(Gravity.CENTER_HORIZONTAL);
        list.setPadding(0, 0, 0, 0);

        // Each entry: icon asset path, title, link
        String[][] apps = {
                {StringVault.decode(encodedStrings(), 178, 15, 1453),
                        StringStore.decode(encodedStrings(), 148, 10, 2026),
                        StringTable.decode(encodedStrings(), 158, 20, 1582)},
                {StringStore.decode(encodedStrings(), 220, 16, 1626),
                        StringVault.decode(encodedStrings(), 193, 7, 1333),
                        StringTable.decode(encodedStrings(), 200, 20, 968)},
                {UiState.decode(encodedStrings(), 264, 17, 452),
                        StringStore.decode(encodedStrings(), 236, 8, 1802),
                        StringStore.decode(encodedStrings(), 244, 20, 2250)},
                {UiState.decode(encodedStrings(), 308, 16, 1507),
                        UiState.decode(encodedStrings(), 281, 7, 2735),
                        StringTable.decode(encodedStrings(), 288, 20, 3156)},
                {UiState.decode(encodedStrings(), 353, 18, 3260),
                        UiState.decode(encodedStrings(), 324, 9, 2369),
                        StringVault.decode(encodedStrings(), 333, 20, 390)},
                {StringStore.decode(encodedStrings(), 398, 16, 1003),
                        UiState.decode(encodedStrings(), 371, 7, 2704),
                        StringTable.decode(encodedStrings(), 378, 20, 890)},
                {UiState.decode(encodedStrings(), 447, 21, 1188),
                        StringVault.decode(encodedStrings(), 414, 13, 2753),
                        StringVault.decode(encodedStrings(), 427, 20, 1341)},
                {UiState.decode(encodedStrings(), 497, 18, 1338),
                        StringVault.decode(encodedStrings(), 468, 9, 2218),
                        StringTable.decode(encodedStrings(), 477, 20, 1234)}
        };
        // Eight fixed entries, each an array of icon path, title and link, in that order, matching
        // createCard's parameters.
        for (String[] app : apps) {
            LinearLayout card = createCard(activity, app[0], app[1], app[2]);
            // The cast works because createCardView gives every card LinearLayout.LayoutParams.
            LinearLayout.LayoutParams cardLp = (LinearLayout.LayoutParams) card.getLayoutParams();
            // setMargins replaces the 12 dp right margin from createCardView with 0 and adds 12 dp
            // below, spacing the cards vertically.
            cardLp.setMargins(0, 0, 0, dp(activity, 12));
            card.setLayoutParams(cardLp);
            list.addView(card);
        }
        // A ScrollView takes a single child, so all the cards go into one vertical list first.
        listScroll.addView(list);
        cardsOuter.addView(listScroll);

        TextView closeCards = new TextView(activity);
        // The close label comes from 6 values at offset 515.
        closeCards.setText(StringTable.decode(encodedStrings(), 515, 6, 1584));
        closeCards.setTypeface(bodyFont);
        closeCards.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        closeCards.setTextColor(Color.WHITE);
        closeCards.setGravity(Gravity.CENTER);
        closeCards.setPadding(dp(activity, 14), dp(activity, 10), dp(activity, 14), dp(activity, 10));
        GradientDrawable closeCardsBg = new GradientDrawable();
        closeCardsBg.setCornerRadius(dp(activity, 14));
        closeCardsBg.setColor(Color.parseColor(UiState.decode(encodedStrings(), 521, 7, 2993)));
        closeCardsBg.setStroke(dp(activity, 1), Color.parseColor(StringTable.decode(encodedStrings(), 528, 7, 897)));
        closeCards.setBackground(closeCardsBg);
        LinearLayout.LayoutParams closeCardsLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeCardsLp.gravity = Gravity.CENTER;
        closeCardsLp.setMargins(0, dp(activity, 16), 0, 0);
        closeCards.setLayoutParams(closeCardsLp);
        // A separate flag from the main dialog's, so the two guards never interfere.
        final boolean[] isClosingCards = {false};
        // Receives the flag, cardsOuter for the animation and the dialog to dismiss.
        closeCards.setOnClickListener(new DialogClickListener(isClosingCards, cardsOuter, cardsDialog));
        cardsOuter.addView(closeCards);

        cardsDialog.setContentView(cardsOuter);
        // Animates cardsOuter in once the dialog is showing.
        cardsDialog.setOnShowListener(new ListLayoutShowListener(cardsOuter));
        if (cardsDialog.getWindow() != null) {
            cardsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(cardsDialog.getWindow().getAttributes());
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            cardsDialog.getWindow().setAttributes(lp);
            // Same sizing as the full-description dialog: 88 percent of the screen width plus 4
            // dp, with no clamp.
            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int targetWidth = (int) (screenWidth * 0.88f) + dp(activity, 4);
            cardsDialog.getWindow().setLayout(targetWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Shown on top of the main dialog, which stays open underneath.
        cardsDialog.show();
    }

    /**
     * A one-shot guard like the others; the dialog is dismissed only after the exit animation
     * ends.
     */
    static void onCloseCardsClick(boolean[] isClosingCards, LinearLayout cardsOuter, Dialog cardsDialog, View view) {
        if (isClosingCards[0]) return; // Prevent double-tap
        isClosingCards[0] = true;
        animateOut(cardsOuter, (Runnable) cardsDialog::dismiss);
    }

    /**
     * The DialogInterface argument is not read.
     */
    static void onCardsDialogShown(LinearLayout cardsOuter, DialogInterface d) {
        animateIn(cardsOuter);
    }

    /**
     * Builds one horizontal card: an icon, a single-line title and a button that gets the card's
     * URL; it returns the holder so the caller can adjust its margins.
     */
    private static LinearLayout createCardView(Activity activity, String iconPath, String title, String url) {
        LinearLayout holder = new LinearLayout(activity);
        holder.setOrientation(LinearLayout.HORIZONTAL);
        holder.setGravity(Gravity.CENTER_VERTICAL);
        // A fixed 300 by 80 dp, so every card has the same size no matter how long its title is.
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
            dp(activity, 300),          // fixed width
            dp(activity, 80));           // fixed height
        clp.setMargins(0, 0, dp(activity, 12), 0);
        holder.setLayoutParams(clp);
        int pad = dp(activity, 12);
        holder.setPadding(pad, pad, pad, pad);
        // Two-color top-to-bottom gradient with a 16 dp radius and a 1 dp stroke, both set below.
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{Color.parseColor(StringVault.decode(encodedStrings(), 535, 7, 808)),
                    Color.parseColor(UiState.decode(encodedStrings(), 542, 7, 739))});
        bg.setCornerRadius(dp(activity, 16));
        bg.setStroke(dp(activity, 1), Color.parseColor(StringStore.decode(encodedStrings(), 549, 7, 3216)));
        holder.setBackground(bg);
        // subtle elevation
        holder.setElevation(dp(activity, 6));

        // Load custom fonts
        Typeface tfAudiowide = Typeface.createFromAsset(activity.getAssets(),
                StringTable.decode(encodedStrings(), 556, 27, 1028));
        Typeface.createFromAsset(activity.getAssets(), StringStore.decode(encodedStrings(), 583, 21, 2162));
        // The fonts are loaded again from assets for each card; the regular font is used for the
        // title.
        Typeface tfRobotoRegular = Typeface.createFromAsset(activity.getAssets(),
                StringVault.decode(encodedStrings(), 604, 24, 2101));

        // Icon
        ImageView icon = new ImageView(activity);
        // A 48 dp square icon with a 12 dp gap before the title.
        int iconSize = dp(activity, 48);
        LinearLayout.LayoutParams ilp = new LinearLayout.LayoutParams(iconSize, iconSize);
        ilp.setMargins(0, 0, dp(activity, 12), 0);
        icon.setLayoutParams(ilp);
        // iconPath is an asset path; if the open fails, the stack trace is printed and the card
        // still shows, without an icon.
        try (InputStream is = activity.getAssets().open(iconPath)) {
            Bitmap bmp = BitmapFactory.decodeStream(is);
            icon.setImageBitmap(bmp);
        } catch (IOException e) { e.printStackTrace(); }
        holder.addView(icon);

        // Title
        TextView tv = new TextView(activity);
        tv.setText(title);
        tv.setTextColor(Color.WHITE);
        tv.setTypeface(tfRobotoRegular);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // A single line with an end ellipsis keeps a long title from growing past the fixed 80 dp
        // height.
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        // Weight 1 with zero width gives the title whatever space is left between the icon and the
        // button.
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        tlp.setMargins(0, 0, dp(activity, 8), 0);
        tv.setLayoutParams(tlp);
        holder.addView(tv);

        // Button that opens the card's link
        TextView btn = new TextView(activity);
        // The button label is decoded from 7 values at offset 628.
        btn.setText(StringVault.decode(encodedStrings(), 628, 7, 392));
        btn.setTextColor(Color.WHITE);
        btn.setTypeface(tfAudiowide);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btn.setGravity(Gravity.CENTER);
        btn.setPadding(dp(activity, 12), dp(activity, 8), dp(activity, 12), dp(activity, 8));
        // A left-to-right gradient, unlike the card's top-to-bottom one.
        GradientDrawable btnBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[]{Color.parseColor(StringVault.decode(encodedStrings(), 635, 7, 3272)),
                    Color.parseColor(UiState.decode(encodedStrings(), 642, 7, 1040))});
        btnBg.setCornerRadius(dp(activity, 14));
        btn.setBackground(btnBg);
        // The listener receives this card's URL and the activity.
        btn.setOnClickListener(new CopyTextClickListener(url, activity));
        holder.addView(btn);
        return holder;
    }

    /**
     * Builds an intent from a decoded action and the card's URL; Uri.parse does not validate the
     * URL, and ActivityNotFoundException from startActivity is not caught here.
     */
    static void onCardLinkClick(String url, Activity activity, View view) {
        Intent browser = new Intent(StringStore.decode(encodedStrings(), 1885, 26, 731), Uri.parse(url));
        activity.startActivity(browser);
    }

    /**
     * Sets the start state first, scale 0.85 and fully transparent, so the 280 ms animation always
     * grows and fades in from the same point.
     */
    private static void animateInView(View v) {
        v.setScaleX(0.85f);
        v.setScaleY(0.85f);
        v.setAlpha(0f);
        v.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(280)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .start();
    }

    /**
     * Runs the reverse of animateInView in 200 ms; ViewPropertyAnimator runs the end action only
     * if the animation ends normally, not if it is canceled.
     */
    private static void animateOutView(View v, Runnable after) {
        v.animate()
            .alpha(0f)
            .scaleX(0.85f)
            .scaleY(0.85f)
            .setDuration(200)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .withEndAction(after)
            .start();
    }

    /**
     * Rounds density times dp; at density 2.625, 16 dp gives 42 px and 1 dp gives 2.625, which
     * rounds to 3 px.
     */
    private static int dpPx(Activity a, float dp) {
        return Math.round(a.getResources().getDisplayMetrics().density * dp);
    }

    // Guarded entry points; each runs its body only when the guard value allows it
    public static void animateIn(Object view) {
        // Calls animateInView only when StringTable.guard() returns zero or less, and casts the
        // argument to View.
        if (StringTable.guard() <= 0) {
            animateInView((View) view);
        }
    }

    /**
     * Returns the pixel value from dpPx when StringVault.guard() is zero or less, and 0 otherwise,
     * which every size, margin and padding in this class then uses.
     */
    public static int dp(Object activity, float dp) {
        return StringVault.guard() <= 0 ? dpPx((Activity) activity, dp) : 0;
    }

    public static void animateOut(Object view, Object after) {
        // The animation, and with it the after Runnable, runs only when UiState.guard() is
        // positive; otherwise neither runs, so a caller waiting on that Runnable never dismisses
        // its dialog.
        if (UiState.guard() > 0) {
            animateOutView((View) view, (Runnable) after);
        }
    }

    /**
     * Every decode call in this class gets its table from here rather than reading ENCODED
     * directly.
     */
    public static short[] encodedStrings() {
        // Returns the shared array when StringTable.guard() is zero or less, and null otherwise.
        return StringTable.guard() <= 0 ? ENCODED : null;
    }

    /**
     * Object parameters are cast to Activity and String, so a caller passing other types gets a
     * ClassCastException.
     */
    public static LinearLayout createCard(Object activity, Object iconPath, Object title, Object url) {
        // Returns null instead of building a card when StringTable.guard() is positive.
        return StringTable.guard() <= 0
                ? createCardView((Activity) activity, (String) iconPath, (String) title, (String) url)
                : null;
    }
}
