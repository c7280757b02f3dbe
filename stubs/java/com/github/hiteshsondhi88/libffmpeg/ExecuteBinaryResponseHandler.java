// Stand-in for the FFmpeg wrapper's response handler: override the callbacks wanted; all arrive
// on the main looper.
package com.github.hiteshsondhi88.libffmpeg;

public class ExecuteBinaryResponseHandler {

    /** Before the command starts. */
    public void onStart() {
    }

    /** Each line ffmpeg prints. */
    public void onProgress(String line) {
    }

    /** ffmpeg exited with 0; everything it printed. */
    public void onSuccess(String output) {
    }

    /** ffmpeg failed or could not be run; everything it printed (or the error). */
    public void onFailure(String output) {
    }

    /** After onSuccess or onFailure. */
    public void onFinish() {
    }
}
