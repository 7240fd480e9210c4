/*
 * Runs a JavaFX puzzle that cuts a picture into three horizontal 235x85 strips, shows them
 * shuffled beside three text fields and checks the order the player types. start builds the window
 * and the shared state: the permutation num, two ImageView sets cut from one image, and the
 * right-end y values y2 of three lines on a canvas. The menu handler loads another picture and
 * rotates num to a new shuffle. The decision handler reads the fields, moves strips into the
 * answer labels, updates y2, redraws through drawCanvas and compares the entries with num.
 */
import javafx.application.Application;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.Stage;

//画像並べ直しゲーム
public class report extends Application {
	private Canvas cv ;
	/**
	 * Row heights on the canvas; the left end of line i is drawn at y1[i], so answering 2 for a
	 * row bends its line to 155.
	 */
	private int y1[]= {70,155,245}; //線の終点のy座標
	private int y2[]= new int[3]; //線の終点のy座標を保持する配列

	/**
	 * Permutation of 0..2: the strip at image row k is shown in puzzle row num[k], and field i is
	 * correct when it holds num[i]+1.
	 */
	private int num[]; //問題の答えとなる配列
	/**
	 * Two sets are needed because a JavaFX node can sit in only one parent: iv1 ends up in lb3,
	 * iv2 in lb2.
	 */
	private ImageView iv1[];
	private ImageView iv2[];

	private String img_question;

	private TextField tf[];
	private Label lb2[];

	private Label lb3[];

	private Label lb4;

	public void start(Stage stage) throws Exception {
		img_question = "cat.jpg";

		MenuBar mb = new MenuBar();
		mb.setBackground(new Background(new BackgroundFill(Color.LIGHTYELLOW,null,null)));
		Menu m = new Menu("写真選択");
		MenuItem cat = new MenuItem("ネコ");
		MenuItem dog = new MenuItem("イヌ");
		MenuItem mouse = new MenuItem("ネズミ");

		cat.setId("cat");
		dog.setId("dog");
		mouse.setId("mouse");

		mb.getMenus().add(m);
		ObservableList<MenuItem> mi = m.getItems();
		mi.add(cat);
		mi.add(dog);
		mi.add(mouse);

		MenuHandler menuHandler = new MenuHandler();
		m.addEventHandler(ActionEvent.ANY, menuHandler);

		// Starting with y2 equal to y1 draws three flat lines before any answer.
		for(int i = 0; i < y2.length; i++)  y2[i] = y1[i];

		Font fBig = new Font("HGSoeikakupoptai",36);
		Font fKome = new Font(16);
		Font fKome2 = new Font(20);

		lb4 = new Label();
		lb4.setText("あなたの回答は・・・");
		lb4.setFont(fKome2);
		lb4.setTextFill(Color.WHITE);
		lb4.setBackground(new Background(new BackgroundFill(Color.BLUE,null,null)));

		Label lb[] = new Label[2];
		lb[0] = new Label("画像並べ直しゲーム！");
		lb[1] = new Label("説明：バラバラな画像をもとに戻しましょう！\n"
			+ "左の画像の横のテキストフィールドに、右のナンバープレートにある番号と対応する1～3の整数を入力してください。\n"
			+ "入力が済んだら決定ボタンで答え合わせです。\n"
			+ "画像選択から他の動物の写真も選ぶことができます。");
		lb[0].setFont(fBig);
		lb[1].setFont(fKome);
		lb[0].setTextFill(Color.RED);


		//元画像のImageView配列
		iv1 = new ImageView[3];
		for(int i = 0; i < iv1.length; i++) {
			iv1[i] = new ImageView(img_question);
		}
		//出題画像のImageView配列
		iv2 = new ImageView[3];
		for(int i = 0; i < iv2.length; i++) {
			iv2[i] = new ImageView(img_question);
		}

		//並べ替え後の配列（答え）
		num = new int[3];
		// {1,0,2} swaps the top and middle strips, so the expected entry is 2, 1, 3.
		num[0] = 1;
		num[1] = 0;
		num[2] = 2;


		// Slots 0-2 set iv1's viewports and 3-5 iv2's with the same mapping, strip k to slot
		// num[k]; with {1,0,2}, index 0 of each set shows the middle strip at y 85.
		Rectangle2D r2d[] = new Rectangle2D[6];
		r2d[num[0]] = new Rectangle2D(0,0,235,85);
		r2d[num[1]] = new Rectangle2D(0,85,235,85);
		r2d[num[2]] = new Rectangle2D(0,170,235,85);

		r2d[num[0]+3] = new Rectangle2D(0,0,235,85);
		r2d[num[1]+3] = new Rectangle2D(0,85,235,85);
		r2d[num[2]+3] = new Rectangle2D(0,170,235,85);


		for(int i =0; i< iv1.length; i++)
			iv1[i].setViewport(r2d[i]);

		for(int i =0; i< iv2.length; i++)
			iv2[i].setViewport(r2d[i+3]);


		//テキストフィールドの左の画像
		lb2 = new Label[3];
		for(int i = 0; i < lb2.length; i++) {
			lb2[i] = new Label();
			lb2[i].setGraphic(iv2[i]);
		}

		//テキストフィールド配列
		tf = new TextField[3];
		for(int i = 0; i < tf.length; i++) {
			tf[i] = new TextField();
			tf[i].setPromptText("1~3の整数");
		}

		//決定ボタン
		Button b = new Button("決定");
		b.setId("decision");
		b.setFont(fKome);
		b.setTextFill(Color.RED);


		//決定ボタン後の並べた後のレイアウトラベル
		lb3 = new Label[3];
		for(int i = 0; i < lb3.length; i++) {
			lb3[i] = new Label();
			// Number plates label1.png to label3.png mark the answer slots until a decision puts
			// strips in them.
			lb3[i].setGraphic(new ImageView("label"+(i+1)+".png"));
		}

		cv = new Canvas(200,255);
		GraphicsContext gc = cv.getGraphicsContext2D();
		gc.setFill(Color.ORANGE);
		// Fills the canvas so its orange matches the scene fill.
		gc.fillRect(0,0, cv.getWidth(),cv.getHeight());

		//点を線で結ぶ
		gc.setLineWidth(5);
		gc.setStroke(Color.RED);
		gc.strokeLine(20, 70, 190, y2[0]);

	    gc.setLineWidth(5);
		gc.setStroke(Color.RED);
		gc.strokeLine(20, 155, 190, y2[1]);

	    gc.setLineWidth(5);
		gc.setStroke(Color.RED);
		gc.strokeLine(20, 245, 190, y2[2]);


		DecisionHandler decisionHandler = new DecisionHandler();
		b.addEventHandler(ActionEvent.ANY, decisionHandler);

		//テキストフィールドとラベルをまとめたグリッドペイン
		GridPane gp  = new GridPane();
		gp.add(lb2[0], 0, 0);
		gp.add(lb2[1], 0, 1);
		gp.add(lb2[2], 0, 2);

		gp.add(tf[0], 1, 0);
		gp.add(tf[1], 1, 1);
		gp.add(tf[2], 1, 2);

		gp.setPadding(new Insets(10));
		gp.setVgap(10);
		gp.setHgap(10);

		//決定ボタンとラベルをまとめた垂直ボックス
		VBox vb = new VBox();
		ObservableList<Node> v = vb.getChildren();
		v.add(b);
		v.addAll(lb3);

		//gp,cv,vbをまとめた水平ボックス
		HBox hb = new HBox();
		ObservableList<Node> h = hb.getChildren();
		h.add(gp);
		h.addAll(cv);
		h.add(vb);


		//labelとhbをまとめた垂直ボックス
		VBox root = new VBox();
		ObservableList<Node> root_v_list = root.getChildren();
		root_v_list.add(lb[0]);
		root_v_list.add(lb[1]);
		root_v_list.add(hb);
		root_v_list.add(lb4);
		root.setPadding(new Insets(10));
		root.setSpacing(20);

		BorderPane border = new BorderPane();
		border.setTop(mb);

		border.setLeft(root);
		border.setBackground(null);
		Scene s = new Scene(border);
		s.setFill(Color.ORANGE);
		stage.setScene(s);
		stage.setTitle("画像並べ直しゲーム");
		stage.setWidth(890);
		stage.setHeight(600);
		stage.show();
	}

	/**
	 * Repaints the orange background first so lines from an earlier answer are covered, then draws
	 * the three lines to the current y2 values exactly as start does.
	 */
	private void drawCanvas() {
		GraphicsContext gc = cv.getGraphicsContext2D();
		gc.setFill(Color.ORANGE);
		gc.fillRect(0,0, cv.getWidth(),cv.getHeight());

		gc.setLineWidth(5);
		gc.setStroke(Color.RED);
		gc.strokeLine(20, 70, 190, y2[0]);

	    gc.setLineWidth(5);
		gc.setStroke(Color.RED);
		gc.strokeLine(20, 155, 190, y2[1]);

	    gc.setLineWidth(5);
		gc.setStroke(Color.RED);
		gc.strokeLine(20, 245, 190, y2[2]);
	}

	/**
	 * Registered on the Menu; an item's action event bubbles to it, so getTarget is the chosen
	 * MenuItem and its id (cat, dog or mouse) names the jpg.
	 */
	private class MenuHandler implements EventHandler<ActionEvent> {
		public void handle(ActionEvent event) {
			//メニューで選ばれた写真に切り替える
			MenuItem m = (MenuItem)event.getTarget();
			String id = m.getId();
			img_question = id+".jpg";

			//元画像のImageView配列
			for(int i = 0; i < iv1.length; i++) {
				iv1[i] = new ImageView(img_question);
			}
			//出題画像のImageView配列
			for(int i = 0; i < iv2.length; i++) {
				iv2[i] = new ImageView(img_question);
			}

			//並べ替え後の配列（答え）
			num[0] = num[1];
			num[1] = num[2];
			num[2] = 3 - num[0] - num[1];

			Rectangle2D r2d[] = new Rectangle2D[6];
			r2d[num[0]] = new Rectangle2D(0,0,235,85);
			r2d[num[1]] = new Rectangle2D(0,85,235,85);
			r2d[num[2]] = new Rectangle2D(0,170,235,85);

			r2d[num[0]+3] = new Rectangle2D(0,0,235,85);
			r2d[num[1]+3] = new Rectangle2D(0,85,235,85);
			r2d[num[2]+3] = new Rectangle2D(0,170,235,85);


			for(int i =0; i< iv1.length; i++)
				iv1[i].setViewport(r2d[i]);

			for(int i =0; i< iv2.length; i++)
				iv2[i].setViewport(r2d[i+3]);


			// The labels still hold the old views, so the newly cut iv2 views must be set into
			// them.
			for(int i = 0; i < lb2.length; i++) {
				lb2[i].setGraphic(iv2[i]);
			}
		}
	}


	/**
	 * Stops only when a field is empty; each entry must parse as an integer from 1 to 3, or
	 * parseInt or the array indexing throws.
	 */
	private class DecisionHandler implements EventHandler<ActionEvent> {
		public void handle(ActionEvent event) {
			//決定ボタンで答え合わせをする
			int num2[] = new int[3];

			//テキストフィールドに値が入っていなければ何もしない
			if( tf[0].getText().isEmpty() ||tf[1].getText().isEmpty() || tf[2].getText().isEmpty() )return;

			//テキストに文字列を整数に変換して配列内に格納。
			for(int i =0; i < num2.length ; i++) {
				num2[i] = Integer.parseInt(tf[i].getText());
			}

			//テキストフィールドで入力された整数をもとにｙ座標を求め、キャンバスに線の引く
			for(int i =0; i< num2.length; i++) {
				// Row i's line ends at the chosen row, so entry 3 gives 245, and strip iv1[i]
				// replaces the plate in that slot; a duplicate entry puts a later strip in the
				// same slot.
				y2[i] = y1[ num2[i]-1 ];
				lb3[num2[i]-1].setGraphic(iv1[i]);
			}

			//テキストフィールドに入力された数字をｙ座標に変換。それをキャンバスに線として描写
			drawCanvas();

			//答えが合っていればラベルテキストを正解に変更
			if( num2[0]==num[0]+1 && num2[1]==num[1]+1 && num2[2]==num[2]+1 )lb4.setText("あなたの回答は・・・正解！");
			else lb4.setText("あなたの回答は・・・不正解 T T もう一度打ち直してください");
		}
	}

	/**
	 * launch creates the application and calls start on the JavaFX thread.
	 */
	public static void main(String[] args) {
		launch(args);
	}
}
