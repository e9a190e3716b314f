/*
 * Runs an egg-smashing screen: each touch moves the hammer to the touch point and swings it, which
 * plays a sound and then cross-fades the whole egg into the broken one. When the fade ends, the
 * award image is shown, chosen from an award id passed in the launch intent. When the intent asks
 * for a repeat game, the id is instead fetched from a server while the animation runs. The
 * isShowResult and isResultLoaded flags ensure the award appears once both the fade and the
 * response are done, whichever finishes last. After the result is shown, tapping the screen or
 * pressing back clears the background and closes the page 200 ms later.
 */
package com.unicom.yiqiwo.controller.main;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.unicom.yiqiwo.R;
import com.unicom.yiqiwo.WOApplication;
import com.unicom.yiqiwo.base.WOBaseActivity;
import com.unicom.yiqiwo.model.json.model.SignOnlyObtainAward;
import com.unicom.yiqiwo.network.HttpUtil;
import com.unicom.yiqiwo.utils.CrashHandler;
import com.unicom.yiqiwo.utils.EncodeAndDecodeUtil;

import java.io.IOException;

/**
 * 砸蛋游戏界面
 * 
 */
public class SignEggGameActivity extends WOBaseActivity {

	/**
	 * Log tag passed to CrashHandler when a response or request fails.
	 */
	private final String TAG = SignEggGameActivity.class.getSimpleName();

	private View mEggGrameLayout;

	private RelativeLayout mGameLayout;
	// 鸡蛋（砸蛋前，砸蛋后）
	private ImageView mGrameBeforeIv, mGrameAfterIv;

	// tool 锤子
	private ImageView mToolView;

	// 获奖信息
	private ImageView mAwardIv;

	/**
	 * Message codes handled by mHandler.
	 */
	private final int SETBACKGROUND = 10, FINISH_PAGE = 11;

	// 砸蛋结果图片（3M奖励，参与奖）
	private int[] awardRes = { R.drawable.sign_egg_award_3m, R.drawable.sign_egg_award_join
	};
	// 抽奖id
	private int mAwardId = 0;

	/**
	 * Read from the "needRepeat" extra; when true the award id comes from playGame and the fade's
	 * end waits on isResultLoaded before showing it.
	 */
	private boolean mRepeatGame = false;

	/**
	 * Becomes true only when the broken-egg fade ends; from then on touches stop swinging the
	 * hammer and a tap on mGameLayout closes the page.
	 */
	private boolean isShowResult = false;

	/**
	 * Set only by a successful response with status "0" and non-null draw data.
	 */
	private boolean isResultLoaded = false;

	/**
	 * Delayed messages sent from initView (550 ms) and finishPage (200 ms) are handled here.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SETBACKGROUND:
				mGameLayout.setBackgroundColor(getResources().getColor(
						R.color.wo_translucence));
				break;
			case FINISH_PAGE:
				finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_egg_game);
		initView();
		// Without "needRepeat" no request is made and the intent's award id is used as is.
		if (mRepeatGame) {
			playGame();
		}
	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		// The default 0 falls to the participation image in showAward.
		mAwardId = getIntent().getIntExtra("awardId", 0);

		mRepeatGame = getIntent().getBooleanExtra("needRepeat", false);

		mEggGrameLayout = findViewById(R.id.sign_egg_grame_layout);

		mToolView = (ImageView) findViewById(R.id.sign_egg_grame_tool_iv);
		mGrameBeforeIv = (ImageView) findViewById(R.id.sign_egg_grame_first);
		mGrameAfterIv = (ImageView) findViewById(R.id.sign_egg_grame_second);

		mGameLayout = (RelativeLayout) findViewById(R.id.sign_egg_game_layout);
		
		mAwardIv = (ImageView) findViewById(R.id.sign_egg_game_award_iv);

		mEggGrameLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (!isShowResult) {
					// Shifts the hammer horizontally so its left edge sits at the touch x, keeping
					// top and bottom; a touch at x=200 with a hammer 80 wide gives left 200, right
					// 280.
					mToolView.layout((int) event.getX(), mToolView.getTop(),
							(int) event.getX() + mToolView.getWidth(),
							mToolView.getBottom());
					// Starts the chain: swing with sound, then the egg cross-fade, then the
					// result.
					setToolAnim();
				}
				return false;
			}
		});

		// Taps here before the result is shown are ignored.
		mGameLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击结果时 返回上一界面
				if (isShowResult) {
					finishPage();
				}
			}
		});

		// Tapping the broken egg opens ShareActivity with both share flags set.
		mGrameAfterIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(SignEggGameActivity.this,
						ShareActivity.class);

				intent.putExtra("isSpecialShare", true);
				intent.putExtra("isSignShare", true);
				startActivity(intent);
			}
		});

		// Dims the screen shortly after it opens.
		mHandler.sendEmptyMessageDelayed(SETBACKGROUND, 550L);
	}

	/**
	 * 设置鸡蛋的隐藏动画
	 */
	private void setHideAnim() {

		// Without fillAfter the egg would return to full opacity after the fade, so setShowAnim's
		// end callback hides it with INVISIBLE.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.0f);
		alphaAnimation.setDuration(1000);
		mGrameBeforeIv.startAnimation(alphaAnimation);
		
	}

	/**
	 * 设置鸡蛋的显示动画
	 */
	private void setShowAnim() {

		// Made visible first so the fade-in is drawn.
		mGrameAfterIv.setVisibility(View.VISIBLE);

		AlphaAnimation mhowAlphaAnimation = new AlphaAnimation(0.0f, 1f);
		mhowAlphaAnimation.setDuration(1000);
		mhowAlphaAnimation.setFillAfter(false);
		mhowAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// 将锤子隐藏
				mToolView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// 将未破碎的蛋隐藏
				mGrameBeforeIv.setVisibility(View.INVISIBLE);

				mGrameAfterIv.clearAnimation();
				
				isShowResult = true;

				// 非重复抽取或已查询到结果时，显示奖品
				if (!mRepeatGame || isResultLoaded) {
					showAward(mAwardId);
				}
			}
		});

		mGrameAfterIv.startAnimation(mhowAlphaAnimation);
	}

	/**
	 * 锤子的动画
	 */
	private void setToolAnim() {

		// 逆时针旋转20度
		RotateAnimation mToolClockwiseAnimation = new RotateAnimation(0, -20f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		// 300 ms swing of 20 degrees about the hammer's centre; the rotation is not kept after it
		// ends.
		mToolClockwiseAnimation.setDuration(300);
		mToolClockwiseAnimation.setFillAfter(false);
		mToolClockwiseAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				// 锤子晃动时播放音乐
				playMusic();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// 旋转结束后，动画失效;
				mToolView.clearAnimation();

				// 设置鸡蛋的隐藏动画
				setHideAnim();

				// 设置鸡蛋的显示动画
				setShowAnim();

			}
		});

		mToolView.startAnimation(mToolClockwiseAnimation);

	}

	/**
	 * 显示中奖信息
	 * 
	 * @param awardId
	 *            抽奖id（569为3M奖励，其他为参与奖）
	 */
	private void showAward(int awardId) {
		// Only id 569 selects awardRes[0]; every other id, including the default 0, selects
		// awardRes[1].
		switch (awardId) {
		case 569:
			mAwardIv.setImageResource(awardRes[0]);
			break;

		default:
			mAwardIv.setImageResource(awardRes[1]);
			break;
		}
	}
	

	/**
	 * 查询砸蛋游戏抽奖结果
	 */
	private void playGame() {
		try {

			RequestParams params = new RequestParams();

			// The phone number, session id and the constant "3" are each DES-encrypted with the
			// user's key before being sent.
			String mobile = EncodeAndDecodeUtil.encryptDES(WOApplication
					.getInstance().getUser_2().getUserPhone(),
					WOApplication.getInstance().getUser_2().getUserKey());
			params.put("mobile", mobile);

			String jsessionId = EncodeAndDecodeUtil.encryptDES(WOApplication
					.getInstance().getSessionId(), WOApplication.getInstance()
					.getUser_2().getUserKey());
			params.put("jsessionid", jsessionId);

			String dayInt = EncodeAndDecodeUtil.encryptDES(
					"3",
					WOApplication.getInstance().getUser_2().getUserKey());
			params.put("dayInt", dayInt);

			// The endpoint URL comes from a string resource.
			HttpUtil.post(getString(R.string.wo_sign_only_game), params,
					new TextHttpResponseHandler() {

						@Override
						public void onSuccess(int status,
								org.apache.http.Header[] headers,
								String responseString) {
							Gson gson = new Gson();
							SignOnlyObtainAward signAward = null;
							try {
								signAward = gson.fromJson(
										responseString, SignOnlyObtainAward.class);
							} catch (JsonParseException e) {
								CrashHandler.getInstance().saveCatchLog(TAG, e);
							}

							// A parse failure leaves signAward null, so nothing is shown; a status
							// other than "0" shows the server's message as a toast.
							if (signAward != null) {
								if ("0".equals(signAward.getStatus())) {

									if (signAward.getSignDrawData() != null) {
										// 获取获奖id;
										try {
											if (!TextUtils.isEmpty(signAward
													.getSignDrawData()
													.getAwardId())) {
												// A numeric string such as "569" becomes 569; a
												// non-numeric one throws, and the catch resets
												// mAwardId to 0, giving the participation image.
												mAwardId = new Integer(signAward
														.getSignDrawData()
														.getAwardId());
											}
										} catch (Exception e) {
											mAwardId = 0;
											e.printStackTrace();
										}

										// Set even when the awardId string is empty, in which case
										// the intent's id is kept.
										isResultLoaded = true;

										// 查询后动画已结束，则立即展示 中奖信息
										if (isShowResult) {
											showAward(mAwardId);
										}
									}

								} else {
									Toast.makeText(SignEggGameActivity.this,
											signAward.getMessage(),
											Toast.LENGTH_SHORT).show();
								}

							}
						};

						@Override
						public void onFailure(int status,
								org.apache.http.Header[] headers,
								String responseString, Throwable throwable) {

						}
					});

		} catch (Exception e) {
			// If building or sending the request throws, isResultLoaded stays false, so in a
			// repeat game the fade's end shows no award.
			CrashHandler.getInstance().saveCatchLog(TAG, e);
		}
	}

	/**
	 * 关闭页面
	 */
	private void finishPage() {

		// The background is cleared first; the page finishes 200 ms later through the FINISH_PAGE
		// message.
		mGameLayout.setBackgroundColor(getResources().getColor(
				R.color.wo_transparency_color));

		mHandler.sendEmptyMessageDelayed(FINISH_PAGE, 200L);
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through finishPage rather than finishing immediately.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishPage();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * One player is reused for every swing and freed in onDestroy.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	private void playMusic() {

		try {
			// reset returns the player to its idle state so setDataSource can be called again on
			// each swing.
			mMediaPlayer.reset();

			AssetFileDescriptor fileDescriptor = getResources().openRawResourceFd(
					R.raw.egggame); 
			
			// The raw sound is read through its offset and length within the resource file
			// descriptor.
			mMediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),  
			        fileDescriptor.getStartOffset(), fileDescriptor.getLength()); 
			fileDescriptor.close();

			// prepare blocks until the player is ready.
			mMediaPlayer.prepare();// 准备
			mMediaPlayer.setOnPreparedListener(new PrepareListener(0));
			mMediaPlayer.setLooping(false);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Always constructed with position 0 here, so the seek is skipped and playback starts from the
	 * beginning.
	 */
	private final class PrepareListener implements MediaPlayer.OnPreparedListener {
		private int position;

		public PrepareListener(int position) {
			this.position = position;
		}

		// 当流媒体准备完毕的时候回调的方法
		@Override
		public void onPrepared(MediaPlayer mp) {
			mMediaPlayer.start();// 开始播放
			if (position > 0) {
				mMediaPlayer.seekTo(position);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// release frees the player's native resources when the activity is destroyed.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}
}
