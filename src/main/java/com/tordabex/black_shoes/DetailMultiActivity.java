/*
 * Plays a list of videos passed in the intent as a continuous playlist in an embedded YouTube
 * player and shows the list below it in a ListView. setupPlaylist builds videoIds in the same
 * order as items, so a position names the same video in both, and then initializes the player
 * fragment. index is the shared playlist position: onInitializationSuccess loads from it, and the
 * list click handler and the next and previous callbacks move it. Each time a video loads,
 * onLoaded finds it in videoIds, highlights its row, retitles the screen and starts a task that
 * asks the server to raise that item's play count.
 */
package com.tordabex.black_shoes;

import android.app.Dialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tordabex.black_shoes.adapter.PlaylistListAdapter;
import com.tordabex.black_shoes.model.VideoItem;
import com.tordabex.black_shoes.util.AppUtils;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class DetailMultiActivity extends android.support.v7.app.AppCompatActivity
								  implements YouTubePlayer.OnInitializedListener{

	
	YouTubePlayerSupportFragment playerFragment;
	private YouTubePlayer youTubePlayer;
	
	/**
	 * Video ids in the same order as items, built once in setupPlaylist.
	 */
	ArrayList<String> videoIds;
	ArrayList<VideoItem> items;
	
	ListView playList;
	PlaylistListAdapter adapter;
	
	/**
	 * isFirstLoad stays true until the first onNext, so the list selection is left alone for
	 * videos loaded before that.
	 */
	boolean isFullscreen, isFirstLoad=true;
	
	/**
	 * Set in onVideoEnded and cleared in onVideoStarted; onStopped restarts playback only while it
	 * is false.
	 */
	boolean isVideoEnded =false;
	
	android.support.v7.app.ActionBar actionBar;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Black navigation bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(Color.BLACK);
		}
		setContentView(R.layout.activity_detail_multi);
		setupPlaylist();
	}
	
	
	private void setupPlaylist() {
		
		actionBar = getSupportActionBar();
		final int[] gredient_backGrounds={
				R.drawable.ab_gradient_black,
				R.drawable.ab_gradient_navy,
				R.drawable.ab_gradient_greeen,
		
				R.drawable.black_yellgreen_states, 
				R.drawable.blue_army_states, 
				R.drawable.blue_pink_mix_states};
		
		// Picks an index from 0 to 5 across the six backgrounds.
		int random_idx = (int) (Math.random() * gredient_backGrounds.length);
		 actionBar.setBackgroundDrawable(getResources().getDrawable(gredient_backGrounds[random_idx]));

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		
		
		// The loop below needs this serializable extra to be present and non-null.
		items = (ArrayList<VideoItem>) getIntent().getSerializableExtra("arrList");
		// order only picks the title: 2 and 3 choose their own titles and any other value keeps
		// the default. The items are played in the order received.
		final int order = getIntent().getIntExtra("order", 1);
		videoIds = new ArrayList<String>();
		
		for(VideoItem item : items){
			videoIds.add(item.getVId());
		}//for
		
		setTitle("연속 재생");
		
        if(order ==2){
       	   setTitle("역순 재생");
          } 
          else  if(order ==3) setTitle("랜덤 재생");

		playList = (ListView) findViewById(R.id.play_list);
		adapter = new PlaylistListAdapter(DetailMultiActivity.this, items);
		playList.setAdapter(adapter);
	
		playerFragment =  (YouTubePlayerSupportFragment)getSupportFragmentManager()
														    .findFragmentById(R.id.youtube_fragment);
	    	  
	    playerFragment.initialize("test_api key", this);
	}
	
	
	
	/**
	 * b_no of the video most recently matched in onLoaded, read by each new MultiPlayCountTask.
	 */
	private String currentBNo;
	/**
	 * Current position in videoIds, shared by the click handler and the playlist callbacks; it persists
	 * across them.
	 */
	int index=0;
	
	@Override
	public void onInitializationSuccess( final YouTubePlayer.Provider 
									provider, final YouTubePlayer
														player, boolean 
																wasRestored) {
		
		System.out.println("click_idx0 == "+ index);
		
		youTubePlayer = player;
		
		if (videoIds != null && youTubePlayer != null) {
	        // A restored player keeps its playlist and is only resumed.
	        if (wasRestored) {
	            player.play();
	      }else{
	      	try{
	      		 // Loads the whole id list, starting at index and at 0 ms.
	      		 player.loadVideos(
	      				 videoIds, 
							index,
							0
						  );
	      		
	      		System.out.println("click_idx2 == " + index);
	      		
	          }catch(IllegalStateException e){
	          	// Initializing again calls this method once more with a fresh player.
	          	playerFragment.initialize("test_api key", this);
	          }
	     }
	      
	      player.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION);
	  }
	

		    
		 // Update isFullscreen status.
	     player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener(){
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
	        	youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
		 	}
	      
	         @Override public void onSeekTo(int arg0) {
	        	 // Any seek resumes playback.
	        	 youTubePlayer.play();
			 }
      
	         @Override public void onPaused() {
        		youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        		
	     	 }
	         @Override
	         public void onStopped() {
	        	 // Stopping resumes playback unless the current video has ended.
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
	         public void onLoaded(final String videoId) {
	         // Highlight the current video in the list and count the play
	        	 for (int i = 0; i < videoIds.size(); i++) {
		        	if(videoId.equals(videoIds.get(i))){

						// On the first load the list selection is left alone; isFirstLoad is
						// cleared only in onNext.
						if (!isFirstLoad) {
							playList.requestFocusFromTouch();
			        		playList.setSelection(i);	
						}
						
		        	playList.setSelector(R.drawable.green_selector_states);
		        	// The click listener is replaced on each load. It sets index to the tapped row
		        	// and loads that single video, whose own onLoaded then highlights it.
		        	playList.setOnItemClickListener(new OnItemClickListener() {
		        	 @Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int idx, long arg3) {
		        		 String id = videoIds.get(idx);
		        		 index = idx;
		        		 
		        		 System.out.println("click_idx == " + index);
		        		 player.loadVideo(id);
					}
				});
		        	
		        	// Set before execute because a new MultiPlayCountTask copies currentBNo for its
		        	// background request.
		        	currentBNo = items.get(i).getBNo();
		        	
		        	new MultiPlayCountTask().execute(new String[]{"http://server.example/bpps/add_play_num"});	
		        	
		        	System.out.println(
		        			"title_b_no == " + items.get(i).getTitle()); 

		        	String subTitle = items.get(i).getTitle();
		        	Toast.makeText(DetailMultiActivity.this, 
		        			
		        			items.get(i).getTitle(),
		        			Toast.LENGTH_SHORT).show();
		        	// Both the activity title and the action bar title are set to the loaded
		        	// video's title.
		        	setTitle(subTitle);
		        	if(actionBar != null){ 
			        		AppUtils.setupActionBar(DetailMultiActivity.this, actionBar, subTitle);
			        }
		        	
		        	}//if
	        	}//for
	         }
	         
	         @Override
	         public void onAdStarted() {
	         }
	         
	         @Override
	         public void onVideoStarted() {
	        	isVideoEnded =false;
	         }
	         
	         @Override
	         public void onVideoEnded() {
		            isVideoEnded =true;
		     }
	     });
		 
		 
		 player.setPlaylistEventListener(new YouTubePlayer.PlaylistEventListener() {
			 @Override public void onNext() {
				// index moves forward, and the playlist is reloaded from it only while it is still
				// inside the list. With 3 videos and index 1, next gives 2 and loads from the
				// third video; past the end, nothing is loaded.
				index++;
				
				System.out.println("click_idx_Next == " + index);

				isFirstLoad = false;
				if (index < videoIds.size() ) {
					player.loadVideos(videoIds, index, 0);
		        }
				
				     
			 }
	         
	         @Override public void onPrevious() {
	        	 // index does not go below 0, so previous on the first video reloads from position
	        	 // 0.
	        	 if (index > 0) index--;
	        	 if (index < videoIds.size() ) {
	 					player.loadVideos(videoIds, index, 0);
			        }
			 }
	         
	         @Override public void onPlaylistEnded() { }
	    });
	}


	@Override 
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		
		// Logs the v_id extra and shows the error message; nothing is retried.
		String videoId_try = getIntent().getStringExtra("v_id");
		System.out.println("재생실패! v_id = " + videoId_try);
		
		Toast.makeText(this, 
				getString(R.string.errYoutube_msg), Toast.LENGTH_LONG).show();
	}

//======================================= Action Bar =====================================================================================
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_multi_menu, menu);
        return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		  // Only the home item is handled; every other item returns false.
		  switch (item.getItemId()) {
        //shortcut of back button
        case android.R.id.home:
			finish();
			return true;
          }
		
		return false;
	}
	
	 @Override public boolean onPrepareOptionsMenu(Menu menu) {
	     return super.onPrepareOptionsMenu(menu);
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
	 
	 
	 class MultiPlayCountTask extends AsyncTask {
	      private Dialog progressDialog;
	      /**
	       * Fixed when the task is constructed, so the background request always uses this copy
	       * even if currentBNo changes before it runs.
	       */
	      private final String bNo = currentBNo;
		      
	      @Override
	      protected void onPreExecute() {
	          super.onPreExecute();
	          // Each load shows its own spinner dialog, which handlePlayCountResult dismisses.
	          progressDialog = new Dialog(DetailMultiActivity.this, R.style.TransparentDialog);
	          progressDialog.setContentView(new ProgressBar(DetailMultiActivity.this));
	          progressDialog.show();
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
	          // A GET with b_no appended; returns the body, or null on any exception.
	          String result = null;
	          try {
	              HttpClient httpClient = new DefaultHttpClient();
	              HttpGet httpGet = new HttpGet(URLs[0] + "?b_no=" + bNo);
	              result = httpClient.execute(httpGet, new BasicResponseHandler());
	          } catch (Exception e) {}
	          return result;
	      }
	      
	      
	      /**
	       * Only logs the response and closes the dialog; nothing else on screen changes.
	       */
	      protected void handlePlayCountResult(String result) {
	          super.onPostExecute(result);
	          System.out.println("WebTask_play == " + result);
	          
	          AppUtils.dismissDialogSafely(progressDialog);
	      }
	}

}
