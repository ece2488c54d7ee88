/*
 * Shows one image entry passed in through Intent extras, with its title, optional scrolling text,
 * and view and favorite counts, and lets the user save it to a local SQLite favorites table.
 * onCreate calls initViews, which reads the extras, checks the table for the entry's b_no, sizes
 * the image, starts a background request that raises the server play count, and increments a
 * locally stored view counter. onPrepareOptionsMenu trims the options menu using the favor extra
 * and the isFavorite and justAdded flags. Adding a favorite inserts a row, then a second
 * background request raises the server favorite count. The text size is kept in the Options
 * preferences, and changing it restarts the activity.
 */
package com.tordabex.black_shoes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tordabex.black_shoes.conf.AppConfig;
import com.tordabex.black_shoes.database.DbHelper;
import com.tordabex.black_shoes.util.AdBanner;
import com.tordabex.black_shoes.util.AppUtils;
import com.tordabex.black_shoes.util.FavorPrefs;
import com.tordabex.black_shoes.util.ImageLoader;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class Detail_ImgActivity extends AppCompatActivity {
    DbHelper dbHelper;
    /**
     * Shared through a static field, and each call to initViews replaces it with a loader built
     * for the new activity.
     */
    static ImageLoader imageLoader;
    private String vId;
    private String title;
    String categories;
    private String detail;
    private String imgUrl;
    private String link;
    /**
     * A value of 1 means the screen was opened from the favorites list, which hides the count
     * panel and offers only the remove action in the menu.
     */
    private int favor;
    private String bNo;
    private float seekSize;
    /**
     * Set once in initViews from the database check and not updated after an add in this session.
     */
    private boolean isFavorite = false;
    /**
     * Set after an add in this session, so onPrepareOptionsMenu swaps the add item for the
     * already-added item.
     */
    private boolean justAdded = false;
    String playNum, favorNum;
    TextView playNumView, favorNumView;
    MenuItem addFavoritesItem, addedFavorItem;

    private void initViews() {
        imageLoader = new ImageLoader(this);
        AdBanner.loadBannerAd(Detail_ImgActivity.this);
        vId = getIntent().getStringExtra("v_id");
        title = getIntent().getStringExtra("title");
        categories = getIntent().getStringExtra("categories");
        detail = getIntent().getStringExtra("detail");
        imgUrl = getIntent().getStringExtra("imgUrl");
        link = getIntent().getStringExtra("link");
        // getInt returns 0 when the favor key is absent, which is treated the same as not coming
        // from the favorites list.
        favor = getIntent().getExtras().getInt("favor");
        bNo = getIntent().getStringExtra("b_no");
        playNum = getIntent().getStringExtra("playNum");
        favorNum = getIntent().getStringExtra("favorNum");
        // The helper must exist before countFavorites runs below. Only a count of exactly 1 marks
        // the entry as a favorite.
        dbHelper = new DbHelper(this);
        // 이미 추가 되었는지 체크 1 = 이미 추가 됨 0 = 추가되지 않음
        if (countFavorites() == 1) isFavorite = true;

        ActionBar ab = getSupportActionBar();

        int[] randomBg = {R.drawable.ab_gradient_black, R.drawable.ab_gradient_black_reverse,
                R.drawable.ab_gradient_navy, R.drawable.ab_gradient_navy_reverse,
                R.drawable.ab_gradient_greeen, R.drawable.ab_gradient_greeen_reverse,
                R.drawable.ab_gradient_orange, R.drawable.ab_gradient_orange_reverse,
                R.drawable.black_yellgreen_states, R.drawable.blue_army_states,
                R.drawable.green_glossy_states, R.drawable.blue_pink_mix_states};
        // Math.random() is in [0,1), so the product stays below the length and the cast gives an
        // index from 0 to 11. For example, 0.5 * 12 = 6 selects the seventh drawable.
        int randNum = (int) (Math.random() * randomBg.length);
        int changeBackground = randomBg[randNum];
        ab.setBackgroundDrawable(getResources().getDrawable(changeBackground));
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(false);

        if (ab != null) {
            AppUtils.setupActionBar(this, ab, title);
        }
        // The count panel and the category breadcrumb are shown only outside the favorites list.
        // When favor is 1, playNumView and favorNumView are never assigned.
        if (favor != 1) {
            LinearLayout play_info = (LinearLayout) findViewById(R.id.play_info_img);
            play_info.setVisibility(View.VISIBLE);

            TextView title_cate = (TextView) findViewById(R.id.categories_img);
            title_cate.setVisibility(View.VISIBLE);
            title_cate.setText(" " + categories + " ＞ " + title + " ");
            title_cate.setTextColor(Color.parseColor("#BFFF00"));

            playNumView = (TextView) findViewById(R.id.playNum);
            playNumView.setText(playNum);
            favorNumView = (TextView) findViewById(R.id.favorNum);
            favorNumView.setText(favorNum);
        }//if

        TouchImageView photoView = (TouchImageView) findViewById(R.id.touchImg_img);
        // When there is text, the image gets 58% of the screen height so the scrolling text has
        // room below it; otherwise it gets 65%. On a 2000-pixel-tall screen that is 1160 versus
        // 1300 pixels.
        if (!detail.equals("")) {
            System.out.println("detail = 값이 있다! ");
            //변수로 측정하여 이미지 보기 크기 조절
            int realImgHeight = (int) (AppUtils.getScreenHeight(this) * 0.58);
            System.out.println("이미지 높이 = " + realImgHeight);
            photoView.getLayoutParams().height = realImgHeight;
            TextView textDetail = (TextView) findViewById(R.id.img_detail_d);
            textDetail.setText(detail);
            // Uses the size saved by showTextSizeDialog, or 15 if none has been saved.
            textDetail.setTextSize(getTextSize());
            // Lets long text scroll inside the TextView's fixed height instead of growing it.
            textDetail.setMovementMethod(new ScrollingMovementMethod());
        } else {   //텍스트가 없는 경우에는 이미지를 좀더 크게
            System.out.println("텍스트 X = ");
            int realImgHeight = (int) (AppUtils.getScreenHeight(this) * 0.65);
            photoView.getLayoutParams().height = realImgHeight;
        }
        //intent로 받은 첨부이미지를 보여 준다
        imageLoader.displayImage(link, photoView);

        // One play-count request is sent for b_no each time this screen opens. The shown number
        // goes up only when the server replies with the exact success text.
        PlayCountTask task = new PlayCountTask();
        task.execute("http://api.example/bpps/add_play_num");

        // 상세보기 횟수 저장
        AppConfig.playCount = FavorPrefs.loadInt(this, "playCnt", 0);
        // The counter is reloaded from preferences before it is incremented, so it keeps counting
        // across app runs. MainActivity reads the same playCnt key to decide when to offer the
        // review prompt.
        AppConfig.playCount += 1;
        FavorPrefs.saveInt(this, "playCnt", AppConfig.playCount);
    }//initViews

    /**
     * Binds b_no to a count query and binds SQL NULL when bNo is missing. Because b_no = NULL
     * matches no row, the count is then 0. The database and the helper are closed afterwards, and
     * later writes reopen them with getWritableDatabase.
     */
    private long countFavorites() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        SQLiteStatement sll = db.compileStatement("SELECT count(*) FROM black_tbl where b_no = ?");
        if (bNo == null) sll.bindNull(1); else sll.bindString(1, bNo);
        long count = sll.simpleQueryForLong();
        sll.close();
        db.close();
        dbHelper.close();
        return count;
    }

    /**
     * Stores the fields received through the Intent as one row. SQLiteDatabase.insert returns -1
     * on failure instead of throwing, and the toast, the flag and the server request follow either
     * way.
     */
    private void addToFavorites() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("b_no", bNo);
        values.put("v_id", vId);
        values.put("title", title);
        values.put("detail", detail);
        values.put("img_url", imgUrl);
        values.put("link", link);
        values.put("play_num", playNum);
        values.put("favor_num", favorNum);
        db.insert("black_tbl", null, values);
        db.close();
        dbHelper.close();
        Toast.makeText(getApplicationContext(),
                "Added " + title + " to favorites!!", Toast.LENGTH_SHORT).show();
        // onOptionsItemSelected calls supportInvalidateOptionsMenu right after this, so the
        // rebuilt menu reflects the flag.
        justAdded = true;
        FavoriteTask task = new FavoriteTask();
        task.execute("http://api.example/bpps/add_favor_num");
    }//addToFavorites


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //네비게이션 색 없애 주려면
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        setContentView(R.layout.activity_detail_img);
        // The layout must be set first, because initViews looks up its views by id.
        initViews();
    }//onCreate

    void showAlreadyFavorite() {
        Toast toast = Toast.makeText(getApplicationContext(),
                "It has already been a favorite!", Toast.LENGTH_SHORT);
        toast.show();
    }

    //글자 크기 조절 시스템
    private float getTextSize() {
        SharedPreferences prefs = getSharedPreferences("Options", MODE_PRIVATE);
        // Falls back to 15 when no size has been saved yet.
        return prefs.getFloat("textSize", 15);
    }

    public void showTextSizeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(10);
        // The bar's progress is the offset from the base size 15, so progress 0 to 10 maps to
        // sizes 15 to 25. A stored 18 starts the bar at 3, and the int cast drops any fraction.
        final float tempSize = getTextSize() - 15;
        System.out.println("tempSize =" + (int) tempSize);
        seekBar.setProgress((int) tempSize);
        // Starts seekSize at the current progress, so pressing OK without moving the bar keeps the
        // present size.
        seekSize = seekBar.getProgress();
        builder.setIcon(android.R.drawable.btn_star_big_on);
        builder.setTitle("글자크기를 선택하세요");
        builder.setView(seekBar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                seekSize = progress;
            }
        });//setOnSeekBarChangeListener

        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(getApplicationContext(),
                        "글자크기 " + (int) seekSize + " 선택했습니다.", Toast.LENGTH_SHORT).show();
                // Converts the progress back to a size; for example, progress 4 gives 19.
                float newsize = 15 + seekSize;
                SharedPreferences prefs = getSharedPreferences("Options", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putFloat("textSize", newsize);
                // commit writes synchronously, so the restarted activity reads the new size in
                // initViews.
                editor.commit();
                AppUtils.restartActivity(Detail_ImgActivity.this);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create();
        builder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mInflater = getMenuInflater();
        mInflater.inflate(R.menu.detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        // Returns false only for ids not handled here, so the framework can pass them on.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.add_favorites:
                addToFavorites();
                // Rebuilds the menu so that onPrepareOptionsMenu sees justAdded.
                supportInvalidateOptionsMenu();
                break;
            case R.id.added_favor:
                showAlreadyFavorite();
                break;
            case R.id.go_favorites:
                // MainActivity.onRestart reads this flag after this activity finishes and clears
                // it.
                AppConfig.isGoFavor = true;
                finish();
                break;
            case R.id.remove_favorites:
                AppUtils.deleteBlackItem(dbHelper, getApplicationContext(), bNo, title);
                finish();
                break;
            case R.id.textResize:
                showTextSizeDialog();
                break;
            default:
                result = false;
        }
        return result;
    }//onOptionsItemSelected

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // From the favorites list only the remove item remains. Otherwise remove is dropped: a
        // stored favorite loses the add item, and a new entry shows either add or already-added
        // depending on justAdded.
        if (favor == 1) {
            menu.removeItem(R.id.add_favorites);
            menu.removeItem(R.id.added_favor);
            menu.removeItem(R.id.go_favorites);
        } else {
            menu.removeItem(R.id.remove_favorites); //찜목록 아닐때는 삭제 메뉴 안보여 줘야 하니까.

            if (isFavorite) {
                menu.removeItem(R.id.add_favorites);
            } else {
                addFavoritesItem = menu.findItem(R.id.add_favorites);
                addedFavorItem = menu.findItem(R.id.added_favor);
                addFavoritesItem.setVisible(!justAdded);
                addedFavorItem.setVisible(justAdded);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Runs the GET off the main thread. Any exception leaves the result null, which never equals
     * the success text, so the count view is left unchanged. onPreExecute shows a transparent
     * dialog with a spinner, and onPostExecute dismisses it.
     */
    class PlayCountTask extends AsyncTask<String, Void, String> {
        private Dialog progressDialog;

        @Override
        protected String doInBackground(String... param) {
            String playUpdateResult = null;
            String playPath = param[0];
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(playPath + "?b_no=" + bNo);
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                playUpdateResult = httpClient.execute(httpGet, responseHandler);
            } catch (Exception e) {
            }
            return playUpdateResult;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            System.out.println("WebTask_play == " + result);
            if (playNum != null) {
                // playNum is parsed as a decimal int; for example, "41" is shown as 42 after a
                // success reply.
                int inc = Integer.parseInt(playNum) + 1;
                if ("play update success!!".equals(result)) {
                    playNumView.setText(String.valueOf(inc));
                }
            }//if
            AppUtils.dismissDialogSafely(progressDialog);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(Detail_ImgActivity.this, R.style.TransparentDialog);
            progressDialog.setContentView(new ProgressBar(Detail_ImgActivity.this));
            progressDialog.show();
        }
    }//PlayCountTask

    /**
     * Follows the same request pattern as PlayCountTask, using the favorite-count URL, but expects
     * a different success text.
     */
    class FavoriteTask extends AsyncTask<String, Void, String> { // 변수 – 진행 상태 – 결과
        private Dialog progressDialog;

        @Override
        protected String doInBackground(String... param) {
            String result = null;
            String favorPath = param[0];
            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(favorPath + "?b_no=" + bNo);
                System.out.println("httpGet_param[0]+b_no = " + favorPath + "?b_no=" + bNo);
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                result = httpClient.execute(httpGet, responseHandler);
            } catch (Exception e) {
            }
            return result;
        }//doInBackground

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // favorNum is parsed here on every reply. With "9", a success reply produces a toast
            // of 10 and sets the count view to 10.
            int inc = Integer.parseInt(favorNum) + 1;
            if ("update success".equals(result)) {
                Toast.makeText(Detail_ImgActivity.this, inc + " 명이 즐겨찾기 하였습니다!",
                        Toast.LENGTH_LONG).show();
                favorNumView.setText(String.valueOf(inc));
            }
            AppUtils.dismissDialogSafely(progressDialog);
        }//onPostExecute

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(Detail_ImgActivity.this, R.style.TransparentDialog);
            progressDialog.setContentView(new ProgressBar(Detail_ImgActivity.this));
            progressDialog.show();
        }
    }
}
