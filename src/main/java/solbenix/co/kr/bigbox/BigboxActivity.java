/*
 * Hosts the Unity player with little added behavior: when the activity started with request code
 * 100 returns, it logs the result and notes RESULT_OK. It can also show a short toast. The other
 * private helpers are empty or only log.
 */
package solbenix.co.kr.bigbox;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayerActivity;

public class BigboxActivity extends UnityPlayerActivity  {
	private final int UPDATE_REQUEST_CODE = 100;
	private final int	GOOGLE_SIGN_IN = 101;

    @Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, including GOOGLE_SIGN_IN, fall to the default branch and get
		// nothing beyond the super call.
		switch (requestCode) {
			case UPDATE_REQUEST_CODE :
			{
				Log.d("Unity", "onActivityResult");
				switch(resultCode)
				{
					case RESULT_OK:
					{
						Log.d("Unity", "RESULT_OK");
					}break;
				}
			} break;
			default : break;
		}
	}

	@Override protected void onResume() {
		super.onResume();
	}
	

	private void ProgressUpdate() {

	}

	private void UpdateCheck()
	{
		Log.d("Unity", "UpdateCheck");
		Log.d("Unity", "UpdateCheck End");
	}

	private void ShowToast(String message)
	{

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	private void SetMainPlugin()
	{
	}
}
