/*
 * Fetches a video ad through the request and adapter objects, builds a hidden full-screen player
 * view on the host activity, and plays the ad's video on a SurfaceView with a MediaPlayer.
 * loadVideo sends the request; on success, and only when a delegate is set, initSurfaceView reads
 * the resource, attaches the view and wires the surface callbacks and buttons. playVideo shows the
 * view and either calls Play at once or leaves playPending for surfaceCreated. The static _playing
 * field is shared by every instance so the static Pause and Resume can reach the current player,
 * while unload, close and skip each tear down the view and player.
 */
package com.telnodex.zyagcommonapi;

import android.app.Activity;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

public class ZYAGCommonApiVideoLoaderImp extends ZYAGCommonApiLoaderImp implements ZYAGCommonApiVideoLoader {
    /**
     * Set by loadVideo and told of the load result, close and clicks; most calls on it are guarded
     * by a null check.
     */
    private ZYAGCommonApiVideoLoader.Delegate _delegate;
    /**
     * The inflated ad view; it is non-null from a successful initSurfaceView until teardown, and
     * playVideo treats null as nothing to show.
     */
    private ViewGroup _presentedViewGroup;
    //视频播放相关
    private mySurfaceView surfaceView;
    private ProgressBar mProgressBar;
    private TextView videoTitle;
    private ViewGroup videoBarView;
    private ImageView videoMute;
    private ImageView videoUnMute;
    private ImageView videoClose;
    private ViewGroup videoCompletion;
    private TextView videoSkip;
    private TextView videoDownload;
    private TextView videoCompletionDownload;

    /**
     * A new player is made on each surfaceCreated and released and nulled on teardown, so later
     * null checks skip it.
     */
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    private String _videoUrl;
    private String _title;
    private String _desc;
    private String _iconUrl;

    /**
     * Playback position in milliseconds, as returned by getCurrentPosition; saved by Pause and
     * surfaceDestroyed, reset to 0 on completion or error.
     */
    private int curPosition=0;
    private boolean isSurfaceCreated = false;
    /**
     * True from onPrepared until completion or error; Pause does not clear it, which is what lets
     * Resume restart a paused video.
     */
    private boolean isPlaying = false;
    // Set when playVideo comes before the surface exists, so surfaceCreated starts the play.
    private boolean playPending = false;
    // The loader whose video was played last and not yet torn down; Pause and Resume act on it.
    private static ZYAGCommonApiVideoLoaderImp _playing;

    /**
     * Package-private, so loaders are made from this package; the symbol goes to the base loader
     * and is later sent as the zone symbol.
     */
    ZYAGCommonApiVideoLoaderImp(String symbol) {
        super(symbol);
    }


    @Override
    public void unload() {
        // The base loader is unloaded first, then the view and player owned here.
        super.unload();

        if(_presentedViewGroup != null) {
            _presentedViewGroup.removeAllViews();
            // Removing the view from its parent stops the ad from still covering the activity
            // after unload.
            if(_presentedViewGroup.getParent()!= null) {
                ((ViewGroup) _presentedViewGroup.getParent()).removeView(_presentedViewGroup);
            }
            _presentedViewGroup = null;
        }
        if(mediaPlayer!=null)
        {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Cleared only when it points at this instance, so unloading another loader leaves the
        // current player reachable by Pause and Resume.
        if (_playing == this) _playing = null;
    }


    @Override
    public void loadVideo(Activity activity, ZYAGCommonApiVideoLoader.Delegate delegate) {
        // _hasLoaded is set before the request and not cleared in this class, so a second call
        // returns at once even if the first load failed.
        if (this._hasLoaded) {
            return;
        }
        this._delegate = delegate;
        this._hasLoaded = true;
        _activity = activity;
        ZYAGCommonApiRequest request = new ZYAGCommonApiRequest();
        // The adapter builds the request parameters for the Video zone type and this loader's
        // symbol.
        ZYAGCommonApiRequestParam param = this._adapter.createRequestParamWithZoneType(ZYAGCommonApiAdZoneType.Video, this._symbol);
        request.request(this, param, new ZYAGCommonApiRequest.Callback() {
            @Override
            public void callback(String err, ZYAGCommonApiResponseParam responseParam) {
                if (err != null) {
                    _isReady = false;
                    if (_delegate != null) {
                        _delegate.onLoadVideoFail(ZYAGCommonApiVideoLoaderImp.this, err);
                    }
                    Log.e("ZYAGCommonApiVideo", "error : " + err);
                } else {
                    // The adapter turns the response into the click action, the video resource and
                    // the reporter; a null resource means the material type is not supported and
                    // is reported as a failure although the request succeeded.
                    _action = _adapter.createActionWithResponseParam(responseParam);
                    _resource = _adapter.createResourceWithResponseParam(responseParam);
                    _reporter = _adapter.createReporterWithResponseParam(responseParam);

                    if (_resource == null) {
                        if (_delegate != null) {
                            _delegate.onLoadVideoFail(ZYAGCommonApiVideoLoaderImp.this, "不支持此素材类型");
                        }
                    } else {
                        _isReady = true;
                        if (_delegate != null) {
                            _delegate.onLoadVideoSuccess(ZYAGCommonApiVideoLoaderImp.this);
                            // The view is built only here, after the success callback, so a load
                            // without a delegate never builds a view and playVideo then does
                            // nothing.
                            initSurfaceView(_activity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the loaded resource into the playback fields and builds the hidden ad view. It
     * runs only from a successful load with a delegate set, and it casts _resource, so the
     * resource must be a ZYAGCommonApiResourceVideo.
     */
    private void initSurfaceView(final Activity activity) {
        ZYAGCommonApiResourceVideo videoResource = (ZYAGCommonApiResourceVideo) _resource;
        _videoUrl = videoResource.getVideoUrl();
        _desc = videoResource.getDesc();
        _title = videoResource.getTitle();
        _iconUrl = videoResource.getIconUrl();

        LayoutInflater layoutInflater = LayoutInflater.from(activity);

        // The layout and the ids below are resolved by name at run time from the host package;
        // inflating with a null parent leaves layout params to addContentView.
        _presentedViewGroup = (ViewGroup) layoutInflater.inflate(activity.getResources().getIdentifier("activity_video_common", "layout", activity.getPackageName()), null);
        // The ad view is attached to the activity now but stays invisible until playVideo. The ids
        // below are looked up in this ad view, as other loads may have added views with the same ids.
        activity.addContentView(_presentedViewGroup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        _presentedViewGroup.setVisibility(View.INVISIBLE);
        surfaceView = _presentedViewGroup.findViewById(activity.getResources().getIdentifier("surfaceView", "id", activity.getPackageName()));
        mProgressBar = _presentedViewGroup.findViewById(activity.getResources().getIdentifier("video_loading_progress", "id", activity.getPackageName()));
        videoTitle = _presentedViewGroup.findViewById(activity.getResources().getIdentifier("api_reward_ad_appname", "id", activity.getPackageName()));
        videoBarView = _presentedViewGroup.findViewById(activity.getResources().getIdentifier("api_video_reward_bar", "id", activity.getPackageName()));
        videoMute = _presentedViewGroup.findViewById(activity.getResources().getIdentifier("api_video_ad_mute", "id", activity.getPackageName()));
        videoUnMute = _presentedViewGroup.findViewById(activity.getResources().getIdentifier("api_video_ad_unmute", "id", activity.getPackageName()));
        videoCompletion = _presentedViewGroup.findViewById(activity.getResources().getIdentifier("api_video_reward_completion", "id", activity.getPackageName()));
        videoClose = _presentedViewGroup.findViewById(activity.getResources().getIdentifier("api_video_ad_close", "id", activity.getPackageName()));
        videoSkip = _presentedViewGroup.findViewById(activity.getResources().getIdentifier("api_video_skip_ad_btn", "id", activity.getPackageName()));
        videoDownload = _presentedViewGroup.findViewById(activity.getResources().getIdentifier("api_reward_ad_download", "id", activity.getPackageName()));
        videoCompletionDownload = _presentedViewGroup.findViewById(activity.getResources().getIdentifier("api_reward_completion_download", "id", activity.getPackageName()));
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {//管理一个SurfaceView最关键的就是管理他的生命周期（Surface的创建与销毁）
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // A fresh player is made on every surface creation and any older one is released,
                // so a surface that comes back gets a new player with its audio stream set.
                isSurfaceCreated = true;
                if (mediaPlayer != null) mediaPlayer.release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Covers playVideo having run before the surface existed; the play starts from
                // curPosition once the surface is ready.
                if (playPending) {
                    playPending = false;
                    Play(curPosition, Uri.parse(_videoUrl));
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                isSurfaceCreated = false;
                // Saves the position before stopping, so Resume can start again from curPosition
                // once the surface comes back.
                if (mediaPlayer.isPlaying()) {
                    curPosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.stop();
                }
            }
        });


        // Close tells the delegate, then tears down the view and player the same way as unload.
        videoClose.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                _delegate.onClose(ZYAGCommonApiVideoLoaderImp.this);
                if(_presentedViewGroup != null) {
                    _presentedViewGroup.removeAllViews();
                    if(_presentedViewGroup.getParent()!= null) {
                        ((ViewGroup) _presentedViewGroup.getParent()).removeView(_presentedViewGroup);
                    }
                    _presentedViewGroup = null;
                }
                if(mediaPlayer!=null)
                {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (_playing == ZYAGCommonApiVideoLoaderImp.this) _playing = null;
            }
        });

        // Skip does the same teardown as close but sends no onClose to the delegate.
        videoSkip.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if(_presentedViewGroup != null) {
                    _presentedViewGroup.removeAllViews();
                    if(_presentedViewGroup.getParent()!= null) {
                        ((ViewGroup) _presentedViewGroup.getParent()).removeView(_presentedViewGroup);
                    }
                    _presentedViewGroup = null;
                }
                if(mediaPlayer!=null)
                {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                if (_playing == ZYAGCommonApiVideoLoaderImp.this) _playing = null;
            }
        });

        // Muting sets both channels to zero and swaps the icons, so only the unmute control is
        // shown.
        videoMute.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Log.i("ZYAGCommonApiVideo", "关闭声音");
                mediaPlayer.setVolume(0f, 0f);
                videoUnMute.setVisibility(View.VISIBLE);
                videoMute.setVisibility(View.INVISIBLE);
            }
        });

        videoUnMute.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                mediaPlayer.setVolume(1f, 1f);
                Log.i("ZYAGCommonApiVideo", "开启声音");
                videoMute.setVisibility(View.VISIBLE);
                videoUnMute.setVisibility(View.INVISIBLE);
            }
        });

        // The click point is the button's x and y within its parent; it is passed to both the
        // action and the reporter after the delegate is told.
        videoDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_delegate != null) {
                    _delegate.onClick(ZYAGCommonApiVideoLoaderImp.this);
                }

                Point point = new Point();
                point.x = (int) v.getX();
                point.y = (int) v.getY();

                if (_action != null) {
                    _action.onClick(point, ZYAGCommonApiVideoLoaderImp.this);
                }

                if (_reporter != null) {
                    _reporter.onClick(point, ZYAGCommonApiVideoLoaderImp.this);
                }
                Log.i("ZYAGCommonApiVideo", "开始下载");
            }
        });

        // The button on the completion panel only tells the delegate; no action runs and nothing
        // is reported.
        videoCompletionDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_delegate != null) {
                    _delegate.onClick(ZYAGCommonApiVideoLoaderImp.this);
                }
                Log.i("ZYAGCommonApiVideo", "开始下载");
            }
        });
    }


    /**
     * Does nothing unless a load succeeded with a delegate, because only then was the ad view
     * built. Playback starts from curPosition, which is 0 on first play or the saved position after
     * a pause; where the surface is made only once the view is shown, surfaceCreated starts it.
     */
    @Override
    public void playVideo(Activity activity) {
        if(_presentedViewGroup != null){
            // Set before playing so the static Pause and Resume act on this loader.
            _playing = this;
            _presentedViewGroup.setVisibility(View.VISIBLE);
            if (isSurfaceCreated) {
                Play(curPosition, Uri.parse(_videoUrl));
            } else {
                playPending = true;
            }
            // The progress bar stays until onPrepared hides it.
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    //播放方法
    private void Play(final int currentPosition, final Uri uri) {
        try {
            // reset returns the player to the idle state, so setDataSource is allowed whatever
            // state an earlier play or stop left it in.
            mediaPlayer.reset();//重置媒体资源
            mediaPlayer.setDataSource(_activity, uri);
            mediaPlayer.setDisplay(surfaceView.getHolder());
            mediaPlayer.setLooping(false);
            mediaPlayer.prepareAsync();//开始缓冲资源
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // On prepare the control bar shows with the unmute icon, because playback
                    // starts at volume zero; the seek then start resumes from the saved spot, e.g.
                    // Play(12000, uri) seeks to 12000 ms before starting.
                    videoBarView.setVisibility(View.VISIBLE);
                    videoUnMute.setVisibility(View.VISIBLE);
                    isPlaying = true;
                    mediaPlayer.seekTo(currentPosition);
                    mediaPlayer.start();
                    mediaPlayer.setVolume(0,0);
                    // The title is read as HTML, so markup in it is rendered rather than shown as
                    // text.
                    videoTitle.setText(Html.fromHtml(_title));
                    mProgressBar.setVisibility(View.GONE);
                }
            });
            //跳转完成时调用
            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    Log.e("ContentValues", "onSeekComplete: ");
                }
            });
            //网络资源缓冲改变时调用
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    Log.e("ContentValues", "onBufferingUpdate: " + percent);
                }
            });
            //媒体播放完毕时调用
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlaying = false;
                    // curPosition goes back to 0, so a later play starts the video from the
                    // beginning.
                    curPosition = 0;
                    // At the end the playback controls are hidden and the close button and
                    // completion panel are shown.
                    videoBarView.setVisibility(View.GONE);
                    videoMute.setVisibility(View.GONE);
                    videoUnMute.setVisibility(View.GONE);
                    videoClose.setVisibility(View.VISIBLE);
                    videoCompletion.setVisibility(View.VISIBLE);
                }
            });
            //在播放过程中出现错误调用
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning false means MediaPlayer also calls the completion listener, so
                    // after an error the completion panel appears as well as skip.
                    isPlaying = false;
                    curPosition = 0;
                    videoSkip.setVisibility(View.VISIBLE);
                    return false;
                }
            });
        } catch (Exception ex) {
            // A failure while setting up the player, such as in setDataSource, is handled like a
            // playback error, plus a short toast.
            ex.printStackTrace();
            isPlaying = false;
            curPosition = 0;
            videoSkip.setVisibility(View.VISIBLE);
            Toast.makeText(_activity, "播放失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Acts only when the current loader's player is actually playing; the position is saved so
     * Resume can seek back to it.
     */
    public static void Pause() {
        if (_playing != null && _playing.mediaPlayer != null && _playing.mediaPlayer.isPlaying()) {
            _playing.curPosition = _playing.mediaPlayer.getCurrentPosition();
            _playing.mediaPlayer.pause();
        }
    }

    /**
     * The no-argument Handler runs the task on the calling thread's looper after 1 ms. It
     * re-prepares the video through Play from curPosition instead of calling start on the paused
     * player, and only while the surface exists and isPlaying is still true.
     */
    public static void Resume() {
        //延时恢复播放
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (_playing != null && _playing.isSurfaceCreated && _playing.isPlaying) {
                    _playing.mProgressBar.setVisibility(View.VISIBLE);
                    _playing.Play(_playing.curPosition, Uri.parse(_playing._videoUrl));
                }
            }
        }, 1);
    }
}
