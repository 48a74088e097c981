/*
 * Counts whole seconds on a background Timer thread. start resets the count and schedules a tick
 * every second after a one-second delay. Each tick increments the count and notifies the optional
 * listener. stop cancels the timer and returns the count.
 */
package solbenix.co.kr.wjyoutube;

import java.util.Timer;
import java.util.TimerTask;

class YouTubeWatchTimeCounter {
    private Timer timer;
    /**
     * Volatile so that stop, called from another thread, sees the count from the latest tick.
     */
    private volatile int seconds;
    private OnWatchTimeUpdateListener listener;

    public YouTubeWatchTimeCounter() {
        timer = new Timer();
    }

    public void start() {
        seconds = 0;
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                seconds++;
                if (listener != null) {
                    listener.onWatchTimeUpdated(seconds);
                }
            }
        }, 1000, 1000); // 1초마다 실행
    }

    public int stop() {
        timer.cancel();
        return seconds;
    }

    public interface OnWatchTimeUpdateListener {
        void onWatchTimeUpdated(int seconds);
    }

    public void setOnWatchTimeUpdateListener(OnWatchTimeUpdateListener listener) {
        this.listener = listener;
    }
    
}
