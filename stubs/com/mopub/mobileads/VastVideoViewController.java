package com.mopub.mobileads;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mopub.network.TrackingRequest;

import androidx.media2.player.MediaPlayer;

import java.io.IOException;

/**
 * Stand-in for MoPub's VAST video screen controller (com.mopub:mopub-sdk keeps these members
 * internal): its views, player and state as the vast.controls listeners use them.
 */
public class VastVideoViewController {
    /** The screen that hosts the controller. */
    public interface Listener {
        void onFinish();
    }

    /** Viewability measurement; nothing is sent, the prepared view and duration are kept. */
    public static class ViewabilityTracker {
        public View preparedView;
        public int duration;

        public void onVideoPrepared(View layout, int duration) {
            this.preparedView = layout;
            this.duration = duration;
        }
    }

    public static class ProgressBarWidget extends ProgressBar {
        public ProgressBarWidget(Context context) {
            super(context, null, android.R.attr.progressBarStyleHorizontal);
            setVisibility(INVISIBLE);
        }

        /** Spans the video's duration, marks the skip point, and shows. */
        public void calibrateAndMakeVisible(int duration, int skipOffset) {
            setMax(duration);
            setSecondaryProgress(skipOffset);
            setVisibility(VISIBLE);
        }
    }

    public static class RadialCountdownWidget extends ProgressBar {
        public RadialCountdownWidget(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        /** Counts down to the close button, and shows. */
        public void calibrateAndMakeVisible(int closeDelay) {
            setMax(closeDelay);
            setVisibility(VISIBLE);
        }
    }

    public final Context context;
    public final VastVideoConfig vastVideoConfig;
    public final MediaPlayer mediaPlayer;
    public final Listener baseVideoViewControllerListener;
    public final ViewabilityTracker externalViewabilitySessionManager = new ViewabilityTracker();
    public final FrameLayout layout;
    public final ImageView blurredLastVideoFrameImageView;
    public final ProgressBarWidget progressBarWidget;
    public final RadialCountdownWidget radialCountdownWidget;
    public VastIconConfig vastIconConfig;
    public String networkMediaFileUrl;
    /** Playback position in ms. */
    public int currentPosition;
    public int showCloseButtonDelay;
    /** Whether the video config enables the click experiment. */
    public boolean isInClickExperiment;
    public boolean isClosing;
    public boolean isCalibrationDone;
    /** The companion ad shown after the video, null when there is none. */
    public VastCompanionAdConfig vastCompanionAdConfig;

    public VastVideoViewController(Context context, VastVideoConfig vastVideoConfig, MediaPlayer mediaPlayer, Listener listener) {
        this.context = context;
        this.vastVideoConfig = vastVideoConfig;
        this.mediaPlayer = mediaPlayer;
        this.baseVideoViewControllerListener = listener;
        layout = new FrameLayout(context);
        blurredLastVideoFrameImageView = new ImageView(context);
        progressBarWidget = new ProgressBarWidget(context);
        radialCountdownWidget = new RadialCountdownWidget(context);
        layout.addView(blurredLastVideoFrameImageView);
        layout.addView(progressBarWidget);
        layout.addView(radialCountdownWidget);
    }

    public boolean isComplete() {
        return currentPosition >= mediaPlayer.getDuration();
    }

    /** Fires the close trackers. */
    public void handleExitTrackers() {
        TrackingRequest.makeVastTrackingHttpRequest(vastVideoConfig.closeTrackers, null, currentPosition, networkMediaFileUrl, context);
    }

    /** Broadcasts the action. */
    public void broadcastAction(String action) {
        context.sendBroadcast(new Intent(action));
    }

    /** The close button shows at the skip offset, and at the latest at the end of the video. */
    public void adjustSkipOffset() {
        int duration = (int) mediaPlayer.getDuration();
        Integer skipOffset = vastVideoConfig.skipOffsetMillis;
        showCloseButtonDelay = skipOffset == null ? duration : Math.min(skipOffset, duration);
    }

    /** Shows the video's last frame (not blurred here) in the image view. */
    public void prepareBlurredLastVideoFrame(ImageView imageView, String diskMediaFileUrl) {
        Bitmap lastFrame = null;
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(diskMediaFileUrl);
            lastFrame = retriever.getFrameAtTime(mediaPlayer.getDuration() * 1000, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (IOException e) {
            // Only the retriever's release failed.
        }
        imageView.setImageBitmap(lastFrame);
    }
}
