/*
 * Shows one video with its category, counts and description, plays it in an embedded YouTube
 * player, and lets the user keep it in a local favorites table. setupViews reads the intent
 * extras, checks the table for the item's b_no, then initializes the player fragment.
 * onInitializationSuccess resumes from a position kept in the shared DataStore maps and wires
 * listeners that keep those positions current. Adding a favorite inserts a row, then a background
 * task asks the server to raise the favorite count; a second task asks it to raise the play count,
 * once for each time AppConfig.shouldCountPlay is true. The favor extra switches the layout and
 * menu between favorites-list mode and the normal mode, and the text size comes from the Options
 * preferences.
 */
package com.tordabex.black_shoes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.tordabex.black_shoes.conf.AppConfig;
import com.tordabex.black_shoes.database.DbHelper;
import com.tordabex.black_shoes.model.DataStore;
import com.tordabex.black_shoes.util.AppUtils;
import com.tordabex.black_shoes.util.FavorPrefs;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class  DetailActivity extends AppCompatActivity 
					implements YouTubePlayer.OnInitializedListener{

	
	/**
	 * Found and initialized in setupViews; onInitializationSuccess initializes it again if loading
	 * the video throws IllegalStateException.
	 */
	YouTubePlayerSupportFragment playerFragment;
	private YouTubePlayer youTubePlayer;
	
	/**
	 * Values copied from the intent. favorNum is parsed with Integer.parseInt after the favorite
	 * task finishes, and playNum after the play task, when it is not null.
	 */
	String categories, favorNum, playNum;
	private String videoId, title, detail;
	private String bNo, imgUrl; // 서버로 보내줄 b_no
	
	/**
	 * Kept current by the fullscreen listener so that onBackPressed can leave fullscreen instead
	 * of closing the screen.
	 */
	boolean isFullscreen;

	/**
	 * Assigned only in setupViews when favor != 1; the count handlers write the updated numbers
	 * into them.
	 */
	TextView playNumView, favorNumView;
	
	/**
	 * Read with Bundle.getInt, so a missing extra gives 0. The value 1 selects favorites-list mode
	 * in both setupViews and onPrepareOptionsMenu.
	 */
	private int favor;
	
	DbHelper dbHelper;
	/**
	 * True when black_tbl already held a row with this b_no as the screen was set up; addFavorite
	 * does not change it.
	 */
	private boolean isFavorite = false;
	/**
	 * Set in onVideoEnded and cleared in onPlaying; while it is true, onSeekTo and onStopped do
	 * not restart playback.
	 */
	boolean isVideoEnded=false;
	
	/**
	 * Holds the seek bar offset from 0 to 10, not the point size; the saved size is 15 plus this
	 * value.
	 */
	private float textSize; 

	MenuItem addFavoriteItem, addedFavoriteItem;
	
	/**
	 * Set by addFavorite so that the rebuilt menu hides the add item and shows the already-added
	 * item.
	 */
	private boolean isAdded= false;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Black navigation bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(Color.BLACK);
		}
		// Setup Content View
		setContentView(R.layout.activity_detail);
		// Setup Views
		setupViews();
		
	}
	
	
	
	
//================================ Method =====================================================================================
	/************************************************************* 
	 * Setup Views 
	 *************************************************************/
	private void setupViews() {
		
		// Every extra is read here, before the player is initialized, because the player callbacks
		// use videoId and bNo.
		Intent intent	  = getIntent();
		videoId	  	  = intent.getStringExtra("v_id");
		title 	  	  = intent.getStringExtra("title");
		categories    = intent.getStringExtra("categories");
		detail	 	  = intent.getStringExtra("detail");
		imgUrl		  = intent.getStringExtra("imgUrl");
		// getExtras() is dereferenced directly, so the starting intent must carry a bundle.
		favor	 	  = intent.getExtras().getInt("favor");
		bNo			  = intent.getStringExtra("b_no");
		playNum	  = intent.getStringExtra("playNum");
		favorNum	= intent.getStringExtra("favorNum");
		
		dbHelper 		  = new DbHelper(DetailActivity.this);
		
		// Only a count of exactly 1 marks the item as a favorite. countFavorites closes the
		// helper, and later calls reopen it through getReadableDatabase or getWritableDatabase.
		if(countFavorites() == 1){	
			isFavorite = true;
		}
		
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		
		int[] gredient_backGrounds={
				R.drawable.ab_gradient_black, R.drawable.ab_gradient_black_reverse, 
				R.drawable.ab_gradient_navy, R.drawable.ab_gradient_navy_reverse, 
				R.drawable.ab_gradient_greeen, R.drawable.ab_gradient_greeen_reverse, 
				R.drawable.ab_gradient_orange, R.drawable.ab_gradient_orange_reverse,
				R.drawable.black_yellgreen_states, R.drawable.blue_army_states, R.drawable.green_glossy_states, R.drawable.blue_pink_mix_states
		};
		
		// Math.random() is below 1, so the index runs from 0 to length - 1. With 12 entries, a
		// value of 0.99 gives index 11.
		int random_idx = (int) (Math.random() * gredient_backGrounds.length);
		 actionBar.setBackgroundDrawable(getResources().getDrawable(gredient_backGrounds[random_idx]));

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		 
		if (actionBar != null) AppUtils.setupActionBar(DetailActivity.this, actionBar, title);
		
		 
		// When favor is 1, the play info and the category label keep their layout visibility, and
		// playNumView and favorNumView stay null.
		if (favor != 1) {
			LinearLayout playInfo 	 =  (LinearLayout)findViewById(R.id.play_info);
			playInfo.setVisibility(View.VISIBLE);
			
			TextView categoriesView = (TextView)findViewById(R.id.categories);
			categoriesView.setVisibility(View.VISIBLE);
			categoriesView.setText(" "+categories + " ＞ " + title +  " ");
			categoriesView.setTextColor(Color.parseColor("#BFFF00"));
			
			playNumView 	  = (TextView)findViewById(R.id.playNum);
			playNumView.setText(playNum);
			
			favorNumView 	  = (TextView)findViewById(R.id.favorNum);
			favorNumView.setText(favorNum);
			
		}//Favorites 일경우 playInfo 숨김
		
		TextView detailView 	  =  (TextView)findViewById(R.id.detail);
		detailView.setText(detail);
		// Uses the saved size, 15 by default. showTextSizeDialog saves a new size and restarts the
		// activity so that this line applies it.
		detailView.setTextSize(getTextSize());
		detailView.setMovementMethod(new ScrollingMovementMethod());
		
		
		playerFragment =  (YouTubePlayerSupportFragment)getSupportFragmentManager()
												         .findFragmentById(R.id.youtube_fragment);
	    	  
	    // The result arrives in onInitializationSuccess or in onInitializationFailure on this
	    // activity.
	    playerFragment.initialize("test_api key", this);
	}

	
	/**
	 * Counts the rows in black_tbl whose b_no equals this item's. A null bNo is bound as NULL, and
	 * = NULL matches no row in SQL, so the count is then 0.
	 */
	private long countFavorites(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteStatement statement = db.compileStatement(
				 "SELECT count(*) FROM black_tbl where b_no = ?");
		if (bNo != null) {
			statement.bindString(1, bNo);
		} else {
			statement.bindNull(1);
		}
		// The statement, the database and the helper are all closed before the count is returned.
		long count = statement.simpleQueryForLong();
		statement.close();
		db.close();
		dbHelper.close();
		return count;
	}

	
	/**
	 * Inserts the current item's fields as a row of black_tbl, closes the database, marks the item
	 * as added and starts FavoriteCountTask. The caller then invalidates the menu.
	 */
	private void addFavorite(){
		SQLiteDatabase dbWrite = dbHelper.getWritableDatabase();
		ContentValues v = new ContentValues();
		v.put("b_no", bNo);
		v.put("v_id", videoId);
		v.put("title", title);
		v.put("detail",detail);
		v.put("img_url", imgUrl);
		v.put("play_num", playNum);
		v.put("favor_num", favorNum);
									// table  // nullColumnHack // values
		
		dbWrite.insert("black_tbl", null, v);
		
		dbWrite.close();
		dbHelper.close();
		
		Toast.makeText(getApplicationContext(), 
				"Added " + title + " to favorites!!" , Toast.LENGTH_SHORT).show();
		isAdded = true;
		
		// The raw varargs execute receives this String[] as the params array itself, which is why
		// doInBackground can cast params to String[].
		new FavoriteCountTask().execute(new String[]{"http://server.example/bpps/add_favor_num"});	
	}

	
	/**
	 * Raw AsyncTask. The server request runs off the main thread, and handleFavoriteResult runs on
	 * the main thread with the response body or null.
	 */
	class FavoriteCountTask 
							extends AsyncTask{

		private Dialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A transparent dialog holding only a spinner stays up until handleFavoriteResult
			// dismisses it.
			progressDialog = new   Dialog ( DetailActivity.this, 
						        R.style.TransparentDialog 
			);
		 
			progressDialog.setContentView(
					new ProgressBar(DetailActivity.this)
			);
		
			progressDialog.show();
			
		}

		@Override
		protected Object doInBackground( Object... params	) {
			return requestFavorite(  ( String[] ) params    );
		}

		@Override
		protected void onPostExecute( Object result ) {
			  handleFavoriteResult( (String)result );
		}
	
		
		/**
		 * Sends a GET to the first URL with b_no appended as a query parameter and returns the
		 * response body. Any exception leaves the result null, including the error
		 * BasicResponseHandler raises for a status of 300 or above.
		 */
		protected String requestFavorite(String[] httpGet_param){
			
			String result = null;
			
			try {
				HttpClient httpClient  = new DefaultHttpClient();
				HttpGet  httpGet  = new HttpGet(httpGet_param[0]+"?b_no"+"="+bNo);
				
				System.out.println("httpGet_param[0]+b_no = "+(httpGet_param[0]+"?b_no"+"="+bNo));
				
				result = httpClient.execute 
										(httpGet, 
											new BasicResponseHandler());
			} catch (Exception e) {
			}		 
			
			return result;
		}

		protected void handleFavoriteResult(String result){
			
			 super.onPostExecute(result);
			
			// favorNum must parse as an int for this handler to finish; for example, "41" gives
			// 42.
			int nowFavCount = Integer.parseInt(favorNum)+1;
			
			// Only this exact body updates the view; null or any other text skips straight to
			// dismissing the dialog. favorNumView is set here because the add item that starts
			// this task is removed from the menu when favor is 1.
			if("update success".equals(result)){
				Toast.makeText(DetailActivity.this, 
						nowFavCount + " 명이 즐겨찾기 하였습니다!", Toast.LENGTH_LONG).show();
				
				favorNumView.setText(String.valueOf(nowFavCount));
			}//if
			
			AppUtils.dismissDialogSafely(progressDialog);
		}
	}//AsyncTask


	
	/**
	 * Reads v_id from the intent again only for the log line, then shows the error message;
	 * nothing is retried.
	 */
	@Override public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		 
		String videoId_try = getIntent().getStringExtra("v_id");
		System.out.println("재생실패! v_id = " + videoId_try);
		
		Toast.makeText(this, 
				getString(R.string.errYoutube_msg), Toast.LENGTH_LONG).show();
		 
	}
	
	  @Override	  
      public void onInitializationSuccess( YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
  		
		  
		  // 재생카운트 서버요청
		  if (AppConfig.shouldCountPlay) {
	          new PlayCountTask().execute(new String[]{"http://server.example/bpps/add_play_num"});
	          
	          // Update the locally stored play count
	          AppConfig.playCount = FavorPrefs.loadInt(this, "playCnt", 0);
	          AppConfig.playCount++;
	          FavorPrefs.saveInt(this, "playCnt", AppConfig.playCount);
	          AppConfig.shouldCountPlay = false;
		  }
		  	
		  this.youTubePlayer = player;
		  
	      if (videoId != null && youTubePlayer != null) {
	          // A restored player already holds its video, so it is only resumed.
	          if (wasRestored) {
	              player.play();
	        }else{
	        	try{
	            	// Resume from the stored position unless it equals the stored full play time
	            	 String storedTime = DataStore.getInstance().getLabels().get(videoId);
	               System.out.println("저장된 time 3 = " + storedTime);
	              
	               if (storedTime != null) {
	                    String banged = DataStore.getInstance().getLinks().get(videoId);
	                    if(banged != null){
	                        // For example, labels 52000 and links 52000 start the video at 0,
	                        // while labels 12000 and links 52000 resume it at 12000.
	                        if(storedTime.equals(banged)){
	                            // The video was played to the end: start from zero.
	                            player.loadVideo(videoId, 0);
	                            System.out.println("time 동일 0 ");
	                        }else{
	                            // The stored strings come from getCurrentTimeMillis, which returns
	                            // an int, so they parse back into an int.
	                            player.loadVideo(videoId, Integer.parseInt(storedTime));
	                            System.out.println("time 동일 X");
	                        }
	                    }else{
	                        player.loadVideo(videoId,Integer.parseInt(storedTime));
	                  }
	               }else {
	                  // No stored time: start from the beginning.
		              player.loadVideo(videoId,0);
	               }		            	      
	            }catch(IllegalStateException e){
	            	// Initializing the fragment again calls this method once more with a fresh
	            	// player.
	            	playerFragment.initialize("test_api key", this);
	            }
	       }
	      
	        // Lets the player rotate the screen when it enters or leaves fullscreen.
	        player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
	    }
	      
	    
	    player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener(){
	    	// Update isFullscreen status.
	    	@Override
	     	public void onFullscreen(boolean fullscreen) {
	        	isFullscreen = fullscreen;
	        	
	        }
		});
	      
	      
		player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
	         @Override  
	         public void onBuffering(boolean arg0) {
	         }
	      
	         @Override
	         public void onPlaying() {
	        	// MINIMAL while playing and DEFAULT while paused, so the full controls show only
	        	// when playback is paused.
	        	youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
	        	
	        	isVideoEnded = false;
			}
	         @Override
	         public void onSeekTo(int arg0) {
	        	 System.out.println("isVideoEnd == " +isVideoEnded);
	        	 
	        	 // isVideoEnded is set true only in onVideoEnded and reset to false in
	        	 // onPlaying above.
	        	 if (!isVideoEnded) {
	        		// A seek restarts playback unless the video has ended, so seeking while paused
	        		// also resumes.
	        		youTubePlayer.play();
				}
			}	         
	         @Override
	         public void onPaused() {
	             // Remember the current position
	             DataStore.getInstance().getLabels().put(videoId, String.valueOf(youTubePlayer.getCurrentTimeMillis()));
	             youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
	         }
	         @Override
	         public void onStopped() {
	         	// Saves the position as onPaused does, then resumes playback unless the video has
	         	// ended.
	         	DataStore.getInstance().getLabels().put(videoId, String.valueOf(youTubePlayer.getCurrentTimeMillis()));
	        	 if (!isVideoEnded) {
	        		 youTubePlayer.play();
				}
	         }
	    });
	      
	      player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
	         @Override
	         public void onLoading() {
	         }
	         @Override
	         public void onError(YouTubePlayer.ErrorReason arg0) {
	         }
	         @Override
	         public void onLoaded(String arg0) {
	         }
	         @Override
	         public void onAdStarted() {
	         }
	         @Override
	         public void onVideoStarted() {
	         }
	         @Override
	         public void onVideoEnded() {
	        	 	// Rewinds and pauses before the flag is set.
	        	 	youTubePlayer.seekToMillis(0);
		            youTubePlayer.pause();
		            isVideoEnded = true;
		            // Store the full play time so the next start begins from zero
		            DataStore.getInstance().getLabels().put(videoId, String.valueOf(youTubePlayer.getCurrentTimeMillis()));
		            // The value just put into labels is taken out again at once and copied into
		            // links under the same id, so at this point labels has no entry for the video.
		            String time = DataStore.getInstance().getLabels().remove(videoId);
		            System.out.println("전체 재생시간 time =" +  time);
		            DataStore.getInstance().getLinks().put(videoId, String.valueOf(time));
          }
      });
  }	

  
  
	/**
	 * Raw AsyncTask that asks the server to raise the play count for bNo; it is started from
	 * onInitializationSuccess.
	 */
	class PlayCountTask 
						extends AsyncTask {

	      private Dialog progressDialog;
	      
	      @Override
	      protected void onPreExecute() {
	          super.onPreExecute();
	          // The dialog is created only while the activity is not finishing, so progressDialog
	          // can still be null when handlePlayCountResult dismisses it.
	          if(!isFinishing())
	          {
	              progressDialog = new Dialog(DetailActivity.this, R.style.TransparentDialog);
	              progressDialog.setContentView(new ProgressBar(DetailActivity.this));
	              progressDialog.show();
	          }
	      }
	      
	      @Override
	      protected Object doInBackground(Object... params) {
	          return requestPlayCount((String[])params);
	      }
	      
	      @Override
	      protected void onPostExecute(Object result) {
	          handlePlayCountResult((String) result);
	     }
	      
//======================================= Method =====================================================================================

	      protected String requestPlayCount(String[] URLs){
	          // Same request pattern as requestFavorite: a GET with b_no appended, the body on
	          // success and null on any exception.
	          String result = null;
	          try {
	              HttpClient httpClient = new DefaultHttpClient();
	              HttpGet httpGet = new HttpGet(URLs[0] + "?b_no=" + bNo);
	              result = httpClient.execute(httpGet, new BasicResponseHandler());
	          } catch (Exception e) {
	          }
	          
	          return result;
	      }
	      
	      
	      protected void handlePlayCountResult(String result) {
	          super.onPostExecute(result);
	          
	          System.out.println("WebTask_play == " + result);
	          if (playNum != null) { // Favorite 인 경우 null이므로 그럴 경우 패스하기 위해 if 사용.
	        	  // For example, playNum "41" shows 42, and only when the body is exactly the
	        	  // success text below.
	        	  int nowPlayCount = Integer.parseInt(playNum) + 1;
		          if ("play update success!!".equals(result)) {
		        	  playNumView.setText(String.valueOf(nowPlayCount));
				}
	          }
	          
	          
	          AppUtils.dismissDialogSafely(progressDialog);
	      }
	}

	void showAlreadyFavoriteToast() {
		Toast.makeText(getApplicationContext(), 
				"It has already been a favorite!" , Toast.LENGTH_SHORT).show();
	}

	
	/**
	 * Reads textSize from the private Options preferences and returns 15 when nothing has been
	 * saved.
	 */
	private float getTextSize() {
		 return  this.getSharedPreferences("Options", MODE_PRIVATE).getFloat("textSize", 15);
	}

	
	@Override
	public void onBackPressed() {
		 // While fullscreen, back only leaves fullscreen; the next back press closes the screen.
		 if (youTubePlayer != null && isFullscreen) {
	          youTubePlayer.setFullscreen(false);
	      } else {
	          super.onBackPressed();
	      }
	}

//================================ Action Bar =====================================================================================

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_favorites: {
                addFavorite();
                // Makes onPrepareOptionsMenu run again with isAdded true, so the add item is
                // replaced by the added item.
                supportInvalidateOptionsMenu();
                break;
            }
            case R.id.added_favor :
                showAlreadyFavoriteToast();
                break;
            
            case R.id.go_share_video: {
                AppUtils.shareVideo(this, title, videoId);
                break;
            }
            case R.id.go_favorites: {
            	  AppConfig.isGoFavor = true;
                  finish();
                break;
            }
            case R.id.remove_favorites: {
                // Deletes the row for bNo through AppUtils, then closes the screen.
                AppUtils.deleteBlackItem(dbHelper, 
                					 getApplicationContext(), bNo, title);
	              
                finish();
                break;
            }
            case R.id.textResize: {
            		 showTextSizeDialog();
            	break;
            }
            //shortcut of back button
            case android.R.id.home:
				finish();
				break;	                
           default :
        	   // Returning false passes unhandled items on to other handlers.
        	   return false;
        }
        return true;
    }
    
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    // In favorites mode, only remove_favorites is left of the four favorite items. Otherwise
	    // remove_favorites is removed and the add or added item is chosen below.
	    if (favor == 1) {
		    menu.removeItem(R.id.add_favorites);
			menu.removeItem(R.id.added_favor);
			menu.removeItem(R.id.go_favorites);

	         // just leave "remove_favorites" menu item!
	    } else {
	    	menu.removeItem(R.id.remove_favorites);
	    	
	    	// For an item that was already stored, add_favorites is removed and added_favor is
	    	// left as inflated. For a new item, exactly one of the two is visible, chosen by
	    	// isAdded.
	    	if (isFavorite) {
				menu.removeItem(R.id.add_favorites);
			} else {  
				addFavoriteItem = menu.findItem(R.id.add_favorites);
				addedFavoriteItem = menu.findItem(R.id.added_favor);

				addFavoriteItem.setVisible(
						 !isAdded
				);
				addedFavoriteItem.setVisible(isAdded);
			}
	    }

	    return super.onPrepareOptionsMenu(menu);
	}

	
	/**
	 * Offers a seek bar offset from 0 to 10 on top of size 15, saves the chosen size and restarts
	 * the activity so that setupViews applies it.
	 */
	public void showTextSizeDialog() {
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		SeekBar sb = new SeekBar(this);
		sb.setMax(10); // progress is added to the base size 15
		
		float tempSize = getTextSize();
		// A stored 18 gives progress 3. SeekBar clamps values outside 0 to 10, so a stored size
		// below 15 shows as 0.
		tempSize -= 15;
		System.out.println("tempSize ="+(int)tempSize);
		sb.setProgress((int)tempSize);
		textSize = sb.getProgress();
		
		builder.setIcon(android.R.drawable.btn_star_big_on);
		builder.setTitle("글자크기를 선택하세요");
		builder.setView(sb);

		// setProgress above ran before this listener was attached, so textSize was taken from the
		// bar there; confirming without moving it keeps the stored size.
		sb.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				
				textSize = progress;
				
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
		});

		builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				String selects = String.valueOf((int)textSize);
				Toast.makeText(getApplicationContext(), "글자크기 "+selects
						+ " 선택했습니다.", Toast.LENGTH_SHORT).show();
				
				  // Progress 3 saves 18.0. commit writes the value synchronously, before the
				  // restart.
				  float uSize = 15 + textSize;
				  getSharedPreferences("Options", MODE_PRIVATE).edit().putFloat("textSize", uSize).commit();
				  
				  AppUtils.restartActivity(DetailActivity.this);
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

}
