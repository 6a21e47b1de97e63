package com.garrebex.tv.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;

import com.garrebex.tv.R;
import com.garrebex.tv.logic.player.entity.SSentenceEntity;
import com.garrebex.tv.mvp.presenter.MVPPresenter;
import com.garrebex.tv.ui.model.MediaPlayerModel;
import com.garrebex.tv.ui.popup.VipPopupView;
import com.garrebex.tv.widget.MediaPlayerControlView;
import com.garrebex.tv.widget.SentenceView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerScreenTest {

    /** A player screen on the player layout whose presenter records its lifecycle. */
    public static class Screen extends BasePlayerActivity {
        final List<String> events = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.Theme_TvScreenCast);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getLayoutResourceId() {
            return R.layout.activity_media_player;
        }

        @Override
        protected MVPPresenter createPresenter() {
            return new MVPPresenter<MediaPlayerModel, Screen>() {
                @Override
                protected MediaPlayerModel getModelImpl() {
                    return new MediaPlayerModel();
                }

                @Override
                public void onStart(LifecycleOwner owner) {
                    events.add("start " + (mView.get() == owner));
                }

                @Override
                public void onResume(LifecycleOwner owner) {
                    events.add("resume");
                }
            };
        }

        @Override
        protected void initData() {
            events.add("init " + (findViewById(R.id.v_controller) instanceof MediaPlayerControlView));
        }
    }

    private static AppCompatActivity activity() {
        return Robolectric.buildActivity(Screen.class).setup().get();
    }

    @Test
    public void thePlayerScreenShowsItsLayoutAndItsPresenterFollowsIt() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(List.of("init true", "start true", "resume"), screen.events);

        screen.showNextTipsPopupView("Two");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("稍后播放：Two", ((TextView) screen.mNextPreparePopupView.findViewById(R.id.tv_tips)).getText().toString());
    }

    @Test
    public void theVipPopupShowsItsLinkAsAQRCode() throws Exception {
        VipPopupView popup = new VipPopupView(activity());
        Bitmap qr = ((BitmapDrawable) ((ImageView) popup.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("https://cloud.example/fh5/article/24508", text);
    }

    @Test
    public void theCurrentLyricLineColoursWhatIsSungByThePosition() {
        SentenceView view = new SentenceView(activity());
        view.setData(new SSentenceEntity("abcd", 1000, 2000));
        view.prepareStyle();
        view.progress(1500);

        Spanned text = (Spanned) view.getText();
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, text.getSpanEnd(spans[0]));
    }
}
