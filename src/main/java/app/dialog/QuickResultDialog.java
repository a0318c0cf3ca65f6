/*
 * Shows the result of a QuickMode round in a dialog that only its buttons can leave, adding two
 * counters from the default shared preferences to the score text. onCreate inflates the layout,
 * registers this object for touches and clicks, hides the more-games row for nine country codes,
 * builds the score line, and remembers the score's parent as shareView. onClick routes by view id:
 * menu returns to NeuesMenu, share saves a JPEG of shareView to the media store and opens a share
 * chooser, and the more-games views open a store page. onTouch only changes text size and color
 * while a button is pressed and lets the click proceed.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralenia.zahlenspielpro.lars.NeuesMenu;
import com.dralenia.zahlenspielpro.lars.R;
import com.dralenia.zahlenspielpro.lars.mode_activities.QuickMode;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class QuickResultDialog extends Dialog implements View.OnTouchListener,View.OnClickListener {

    public Activity activity;
    private boolean showHeader;
    /**
     * Filled only in onCreate, so these public fields are null until the dialog has been created,
     * which happens on its first show.
     */
    public Button buttonAgain;
    public Button buttonShare;
    public Button buttonMenu;
    TextView titleView;
    TextView scoreView;
    /**
     * The score's parent view; the share branch captures exactly this view, so its whole content,
     * counters included, is what gets shared.
     */
    View shareView;
    NeuesMenu menu;

    /**
     * The QuickMode activity is the dialog's context as well as the stored activity; showHeader
     * decides whether the highscore text starts the score line.
     */
    public QuickResultDialog(QuickMode quickMode,boolean showHeader) {

        super(quickMode);
        this.activity = quickMode;
        this.showHeader=showHeader;
    }
    /**
     * From API 24 (N) this is the first entry of the locale list; before that, the deprecated
     * single locale field.
     */
    private Locale currentLocale(){

        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.N){

            return this.getContext().getResources().getConfiguration().getLocales().get(0);
        }else{
            return this.getContext().getResources().getConfiguration().locale;
        }

    }
    /**
     * Only the MEDIA_MOUNTED state counts as usable; read-only and absent storage both return
     * false.
     */
    private boolean isStorageMounted(){
        String state= Environment.getExternalStorageState();
        if(state.equals(Environment.MEDIA_MOUNTED)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * All checks are on the country code. A true result hides the more-games row.
     */
    private boolean isSpecialLocale(Locale locale){

        return(locale.getCountry().equals("BR")||locale.getCountry().equals("CH")||locale.getCountry().equals("JP")
                ||locale.getCountry().equals("AR") ||locale.getCountry().equals("EG")||locale.getCountry().equals("IL")
                ||locale.getCountry().equals("CO")||locale.getCountry().equals("PH")||locale.getCountry().equals("HK"));

    }
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.buttonMenu:
                Intent intent=new Intent(getContext(),NeuesMenu.class);
                // If NeuesMenu already exists in this task, CLEAR_TOP finishes the activities
                // above it rather than starting a new menu.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getContext().startActivity(intent);
                break;

            case R.id.buttonShare:
                // With storage not mounted the player only sees the nomount toast.
                if(!isStorageMounted()) {
                    Toast.makeText(getContext(),R.string.nomount,Toast.LENGTH_SHORT).show();
                }else if(isStorageMounted()){

                    Toast.makeText(getContext(),R.string.resultcard,Toast.LENGTH_SHORT).show();

                    // The drawing cache provides the view's pixels for bmp; the view is then drawn
                    // onto a canvas over bmp, and the cache is switched off afterwards.
                    shareView.setDrawingCacheEnabled(true);
                    shareView.buildDrawingCache();
                    Bitmap bmp=Bitmap.createBitmap(shareView.getDrawingCache(true));
                    Canvas canvas=new Canvas(bmp);
                    shareView.draw(canvas);
                    canvas.save();
                    shareView.setDrawingCacheEnabled(false);

                    ContentResolver cr=getContext().getContentResolver();
                    // Returns the content URI string of the new media entry titled st, or null
                    // when the insert fails, which shows the wrong toast instead of sharing.
                    String url=MediaStore.Images.Media.insertImage(cr,bmp,"st",null);
                    if(url!=null){
                        OutputStream fOut;
                        Uri uri=Uri.parse(url);
                        try {
                            // The stream targets the entry just created, so the enlarged image
                            // below replaces its content.
                            fOut=getContext().getContentResolver().openOutputStream(uri);

                        } catch (FileNotFoundException e) {
                            fOut=null;
                            e.printStackTrace();
                        }

                        // Both sides double with filtering, so a 360 by 240 capture becomes a 720
                        // by 480 JPEG at quality 100.
                        Bitmap resultBitmap=Bitmap.createScaledBitmap(bmp,bmp.getWidth() * 2,bmp.getHeight() * 2,true);
                        resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100,fOut);
                        try {
                            fOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Only the content URI is handed over; the target app reads the image
                        // through a content resolver, chosen by the player each time.
                        Intent i=new Intent(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_STREAM,uri);
                        i.setType("image/jpeg");
                        getContext().startActivity(Intent.createChooser(i,"Erfolg teilen!"));

                    }else{
                        Toast.makeText(getContext(),R.string.wrong,Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.moreGamesButton:
            case R.id.moreGamesImage:

                // Reached from both the more-games text and its image; both open the same store
                // page.
                Intent i=new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.example.zahlenspiel2.app&referrer=utm_source%3Dnum1"));
                this.getContext().startActivity(i);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because features can't be added once the window has
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(R.drawable.dialogtheme);

        setContentView(R.layout.quickresultdialog);

        // Outside touches and the back key leave the dialog open; only its buttons lead away.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        menu=new NeuesMenu();

        buttonAgain=findViewById(R.id.buttonAgain);
        buttonShare=findViewById(R.id.buttonShare);
        buttonMenu=findViewById(R.id.buttonMenu);
        titleView=findViewById(R.id.titleResult);
        scoreView=findViewById(R.id.scoreResult);
        final TextView moreGamesText=findViewById(R.id.moreGamesButton);
        final ImageView moreGamesImage=findViewById(R.id.moreGamesImage);

        // All three buttons get press feedback, while onClick handles only menu, share and the two
        // more-games views.
        buttonAgain.setOnTouchListener(this);
        buttonShare.setOnTouchListener(this);
        buttonShare.setOnClickListener(this);
        buttonMenu.setOnTouchListener(this);
        buttonMenu.setOnClickListener(this);
        moreGamesText.setOnClickListener(this);
        moreGamesImage.setOnClickListener(this);

        // Errors while reading the locale or casting the row's parent are swallowed, and the
        // more-games row then stays visible.
        try{

            if (isSpecialLocale(currentLocale())){

                ((LinearLayout)moreGamesText.getParent()).setVisibility(View.GONE);

            }
        }catch(Exception e){}

        final SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(this.getContext());
        // Both values fall back to 0 if the keys were never saved.
        int geschafft=settings.getInt("geschafftQuick", 0);
        int richtigerzug=settings.getInt("richtigzugejetztQuick", 0);
        // With the header, setText drops the layout's text first; without it, the counters are
        // appended to that text.
        if(showHeader){
            scoreView.setText(this.getContext().getString(R.string.highscore));
        }
        // With geschafftQuick at 12 and richtigzugejetztQuick at 48 this appends the themenumbers
        // string, 12, the inodertime string, 48 and the seconds string, in that order.
        scoreView.append(this.getContext().getString(R.string.themenumbers)+geschafft+
        this.getContext().getString(R.string.inodertime)+richtigerzug+
        this.getContext().getString(R.string.seconds));

        // Set after the score line is built, so a capture always includes the counters.
        shareView=(View)scoreView.getParent();

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (v.getId()){

            case R.id.buttonAgain:
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    // A pressed button drops to 12dip gray text and returns to 14dip black on
                    // ACTION_UP; any other action keeps the current look.
                    buttonAgain.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    buttonAgain.setTextColor(Color.GRAY);
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                    buttonAgain.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    buttonAgain.setTextColor(Color.BLACK);
                }
                break;

            case R.id.buttonShare:
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    buttonShare.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    buttonShare.setTextColor(Color.GRAY);
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                    buttonShare.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    buttonShare.setTextColor(Color.BLACK);
                }
                break;
            case R.id.buttonMenu:
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    buttonMenu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    buttonMenu.setTextColor(Color.GRAY);
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                    buttonMenu.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    buttonMenu.setTextColor(Color.BLACK);
                }
                break;

        }
        // Not consuming the event lets the button process the touch itself, so its click listener
        // fires when the finger lifts.
        return false;
    }
}
