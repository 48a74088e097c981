/*
 * Plays a video in a WebView page and reports playback to Unity's AOSManager object. onCreate
 * reads the video ID from the launching intent, enables JavaScript, registers the AndroidInterface
 * bridge and loads the player page. The watch-time counter starts once that page finishes loading.
 * Page scripts call the bridge on play, pause, close and end. Pause and resume are forwarded to
 * Unity. Ending, from the page or from Back with no WebView history, stops the counter, sends the
 * elapsed seconds as End and closes the activity.
 */
package solbenix.co.kr.wjyoutube;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

import solbenix.co.kr.R;

public class WJYoutube extends Activity {

	private WebView webView;
	private String _videoID;
	private int _delay;
	/**
	 * Set by onPaused and cleared by onPlaying, so Unity gets Resume only after a pause and not on
	 * the first play.
	 */
	private boolean _isPause = false;
	/**
	 * Holds the last value from onTimeReceived, but both End paths overwrite it with the counter's
	 * seconds before sending.
	 */
	private int currentTime = 0;
	public AudioManager audioManager;
	public YouTubeWatchTimeCounter watchTimeCounter;
	/**
	 * JavascriptInterface methods run on a WebView background thread, which is why the work in the
	 * pause, play and close callbacks is posted with runOnUiThread.
	 */
	private class JavaScriptInterface {

		@JavascriptInterface
		public void onVideoEnded() {
			Log.d("Unity", "WJYoutube onVideoEnded");
			// Gives the whole seconds since the page loaded; for example, a page loaded 42.5 s ago
			// yields 42.
			currentTime = watchTimeCounter.stop();
			Log.d("Unity", "onBackPressed: currentTime == " + currentTime);
			UnityPlayer.UnitySendMessage("AOSManager", "End", Integer.toString(currentTime));
			finish();
			Log.d("Unity", "onVideoEnded: 포커스 요청");
		}
		@JavascriptInterface
		public void onVideoClosed() {
			Log.d("Unity", "WJYoutube onVideoClosed");
			// 동영상이 닫혔을 때 비디오 종료 처리
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Routes a close through the same bridge method as a normal end, so Unity
					// still receives End with the elapsed seconds.
					webView.loadUrl("javascript:AndroidInterface.onVideoEnded()");
				}
			});
		}
		@JavascriptInterface
		public void onPlaying() {
			Log.d("Unity", "WJYoutube onPlaying");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(_isPause) {
						// 일시정지 -> 재생상태 변경 시 작동
						_isPause = false;
						UnityPlayer.UnitySendMessage("AOSManager", "Resume", "");
					}
				}
			});
		}
		@JavascriptInterface
		public void onPaused() {
			Log.d("Unity", "WJYoutube onPaused");
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_isPause = true;
					UnityPlayer.UnitySendMessage("AOSManager", "Pause", "");
				}
			});
		}
		@JavascriptInterface
		public void onTimeReceived(String value) {
			if (value != null) {
				try {
					currentTime = Integer.parseInt(value);
					// 정수로 변환된 값 처리
					Log.d("Unity", "currentTime: " + currentTime);
				} catch (NumberFormatException e) {
					// 문자열을 정수로 변환할 수 없을 때의 처리
					Log.e("Unity", "Failed to parse current time value: " + value);
				}
			} else {
				// null 값이 전달될 때의 처리
				Log.e("Unity", "Received null value for current time");
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wjwebview);
		Intent intent = getIntent();
		_videoID = intent.getStringExtra("VideoID");
		_delay = intent.getIntExtra("Delay", 0);
		Log.d("Unity", "WJYoutube onCreate");

		webView = findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();

		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportMultipleWindows(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setDomStorageEnabled(true);
		// The page scripts and the javascript: URL in onVideoClosed call the bridge by this name.
		webView.addJavascriptInterface(new JavaScriptInterface(), "AndroidInterface");

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Watch timing starts here rather than in onCreate, so page loading time is not
				// counted.
				onVideoLoaded();
			}
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}
		});
		String url = "https://www.videoapp.example/applink/youtube/play.asp?videoid=" + _videoID;
		webView.loadUrl(url);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Initialize YouTubeWatchTimeCounter
		watchTimeCounter = new YouTubeWatchTimeCounter();
	}
	@Override
	protected void onResume() {
			super.onResume();
			webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}

	@Override
	public void onBackPressed() {
		
		// Back first walks the WebView history, and only when none remains does it end playback
		// the same way onVideoEnded does.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			// 뒤로가기 버튼 눌렀을 때 동영상 종료 처리
			Log.d("Unity", "onVideoEnded: 포커스 요청");
			currentTime = watchTimeCounter.stop();
			Log.d("Unity", "onBackPressed: currentTime == " + currentTime);
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
			UnityPlayer.UnitySendMessage("AOSManager", "End", Integer.toString(currentTime));
			finish();
		}
	}

	private void onVideoLoaded() {
        Log.d("Unity", "WJYoutube onVideoLoaded");
        watchTimeCounter.start();
    }
}
