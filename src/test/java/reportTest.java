/*
 * Tests the picture-reordering game by starting it on a real Stage and reaching its widgets by
 * their positions in the scene graph. Every read or change of the UI goes through fx, which runs
 * the work on the JavaFX thread and blocks the test until it finishes. Each test calls open first,
 * because every lookup helper reads the stage that open sets.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Callable;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

//report を main と同じく Stage で起動し、シーンのノードから操作する
class reportTest {
	private Stage stage;

	@BeforeAll
	static void startToolkit() {
		// The toolkit may be started only once per JVM, so this runs once for the whole class and
		// not before each test.
		Platform.startup(() -> {});
	}

	/**
	 * Waits for the callable's result and rethrows its exception unwrapped, so a failing assertion
	 * or cast shows its own error.
	 */
	private static <T> T fx(Callable<T> c) throws Exception {
		CompletableFuture<T> f = new CompletableFuture<>();
		Platform.runLater(() -> {
			try { f.complete(c.call()); } catch (Throwable t) { f.completeExceptionally(t); }
		});
		try { return f.get(); } catch (java.util.concurrent.ExecutionException e) { throw (Exception) e.getCause(); }
	}

	private void open() throws Exception {
		stage = fx(() -> { Stage s = new Stage(); new report().start(s); return s; });
	}

	/**
	 * These lookups depend on the layout: the left column's third child is the row with the grid,
	 * canvas and result column, and its fourth child is the answer label. Reordering that layout
	 * breaks them.
	 */
	private VBox left() { return (VBox) ((BorderPane) stage.getScene().getRoot()).getLeft(); }
	private HBox row() { return (HBox) left().getChildren().get(2); }
	private GridPane grid() { return (GridPane) row().getChildren().get(0); }
	private Canvas canvas() { return (Canvas) row().getChildren().get(1); }
	private VBox right() { return (VBox) row().getChildren().get(2); }
	private Label answer() { return (Label) left().getChildren().get(3); }

	//ラベルに載った画像の名前と切り出し位置 (minY) の並び
	private static List<String> strips(List<Node> nodes) {
		List<String> out = new ArrayList<>();
		for (Node n : nodes) {
			// Text fields share the grid with the labels, so they are skipped.
			if (!(n instanceof Label)) continue;
			ImageView iv = (ImageView) ((Label) n).getGraphic();
			String url = iv.getImage().getUrl();
			String name = url.substring(url.lastIndexOf('/') + 1);
			// For example, a cat.jpg view whose viewport starts at y 85 yields "cat.jpg@85", and a
			// view with no viewport yields only the file name.
			out.add(iv.getViewport() == null ? name : name + "@" + (int) iv.getViewport().getMinY());
		}
		return out;
	}

	private List<String> leftStrips() { return strips(grid().getChildren()); }
	private List<String> rightStrips() { return strips(right().getChildren()); }

	private void choose(String text) throws Exception {
		MenuBar mb = (MenuBar) ((BorderPane) stage.getScene().getRoot()).getTop();
		fx(() -> {
			// A text that matches no item does nothing, so a misspelled choice shows up only as
			// the next assertion failing.
			for (MenuItem mi : mb.getMenus().get(0).getItems()) if (mi.getText().equals(text)) mi.fire();
			return null;
		});
	}

	private void decide(String a, String b, String c) throws Exception {
		fx(() -> {
			List<TextField> tf = new ArrayList<>();
			// The three fields are filled in grid order, and the button fires inside the same
			// call, so the result is in place before fx returns.
			for (Node n : grid().getChildren()) if (n instanceof TextField) tf.add((TextField) n);
			tf.get(0).setText(a);
			tf.get(1).setText(b);
			tf.get(2).setText(c);
			((Button) stage.getScene().lookup("#decision")).fire();
			return null;
		});
	}

	private Color centre() throws Exception {
		// The snapshot must be taken on the JavaFX thread; (105, 112) samples one fixed point
		// inside the drawn area.
		return fx(() -> canvas().snapshot(null, null).getPixelReader().getColor(105, 112));
	}

	@Test
	void startShowsShuffledCat() throws Exception {
		open();
		assertEquals("画像並べ直しゲーム", stage.getTitle());
		assertEquals(List.of("cat.jpg@85", "cat.jpg@0", "cat.jpg@170"), leftStrips());
		assertEquals("あなたの回答は・・・", answer().getText());
	}

	@Test
	void menuLoadsPhotoAndDealsNewOrder() throws Exception {
		open();
		choose("イヌ");
		assertEquals(List.of("dog.jpg@0", "dog.jpg@170", "dog.jpg@85"), leftStrips());
		choose("ネズミ");
		assertEquals(List.of("mouse.jpg@170", "mouse.jpg@85", "mouse.jpg@0"), leftStrips());
	}

	@Test
	void decisionChecksAnswerAndDrawsChosenRows() throws Exception {
		open();
		// With a blank field, the answer text stays unchanged and the result column shows the
		// numbered label images.
		decide("1", "", "3");
		assertEquals("あなたの回答は・・・", answer().getText());
		assertEquals(List.of("label1.png", "label2.png", "label3.png"), rightStrips());
		assertEquals(Color.ORANGE, centre());
		decide("2", "1", "3");
		assertEquals("あなたの回答は・・・正解！", answer().getText());
		assertEquals(List.of("cat.jpg@0", "cat.jpg@85", "cat.jpg@170"), rightStrips());
		assertEquals(Color.RED, centre());
		// Each field gives the target slot of the dealt strip at that position: @85 goes to slot
		// 3, @0 to slot 1 and @170 to slot 2, which gives the order asserted below.
		decide("3", "1", "2");
		assertTrue(answer().getText().contains("不正解"));
		assertEquals(List.of("cat.jpg@0", "cat.jpg@170", "cat.jpg@85"), rightStrips());
	}
}
