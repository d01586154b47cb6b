package ken.masutoyo;

/**
 * The ruled-line pieces print_bill draws its money rows with, set from ConfOpt.keisen ("keisen"
 * every line, "frame" the outer frame only, "non" none), ConfOpt.thin and the paper width. An
 * empty piece prints nothing; in mode4rj there are no ruled lines.
 */
public class Ksn {
	static String top = "";
	static String mid = "";
	static String bottom = "";
	static String side = "";
	// 印字幅(半角の桁数)
	static int cols = 48;

	// 左上, 横, 右上, 縦, 左T, 右T, 左下, 右下
	private static final String[] thick = { "┏", "━", "┓", "┃", "┣", "┫", "┗", "┛" };
	private static final String[] thin = { "┌", "─", "┐", "│", "├", "┤", "└", "┘" };

	static void set_keisen() {
		if (ConfOpt.lpwidth == 58) {
			cols = 32;
		} else if (ConfOpt.lpwidth >= 110) {
			cols = 64;
		} else {
			cols = 48;
		}
		top = "";
		mid = "";
		bottom = "";
		side = "";
		if (PrnCmd.mode4rj || ConfOpt.keisen.equals("non")) {
			return;
		}
		String[] p = ConfOpt.thin.equals("thin") ? thin : thick;
		String line = "";
		for (int i = 0; i < cols / 2 - 2; i++) {
			line += p[1];
		}
		top = p[0] + line + p[2];
		bottom = p[6] + line + p[7];
		side = p[3];
		if (ConfOpt.keisen.equals("keisen")) {
			mid = p[4] + line + p[5];
		}
	}
}
