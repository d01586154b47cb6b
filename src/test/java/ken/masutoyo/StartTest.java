/*
 * Starts the trial-edition main screen, checks its title and that fifteen buttons are enabled,
 * then renders the window into target/main-screen.png. Native graphics mode makes Robolectric draw
 * real pixels, so the image shows the screen.
 */
package ken.masutoyo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: opens Aken and writes target/main-screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void mainScreenShowsTrialTitleAndButtons() throws Exception {
		Aken aken = start();
		TextView title = (TextView) find(aken, "検針ツール(体験版) " + Aken.version);
		// The literal 3.24 is checked as well, so any change to Aken.version fails here.
		assertEquals("検針ツール(体験版) 3.24", title.getText().toString());
		for (String b : new String[] { "集　計", "検　針", "日付の設定", "集　金", "料金表の印刷", "未検針検索", "プリンタ設定",
				"未集金検索", "プリンタ登録", "配　送", "終　了", "印刷テスト", "About", "BT 接続", "LAN 接続" }) {
			assertTrue(b, find(aken, b).isEnabled());
		}
		View screen = aken.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
