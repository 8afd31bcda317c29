/*
 * Draws a live wallpaper that shows a 12-hour clock laid over a sun-centred model of the planets,
 * with Earth's moon and two moons of Mars. The service creates one ClockEngine per wallpaper
 * instance. The engine copies user settings from shared preferences into its p-prefixed fields and
 * sets up its paints once. It then redraws on a Handler loop: drawFrame locks the canvas,
 * drawClocks derives the time and date fields and centres the canvas, drawAstroClock sizes the
 * drawing area, and drawAstroHands places the hands, bodies and labels. drawClocks and
 * drawAstroHands share an hourly fast-forward animation through pAnim, dayyr and the saved step
 * and delay fields.
 */
package kuba.livewall.astroclock;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Wallpaper service whose only addition to the framework defaults is creating a ClockEngine for
 * each wallpaper instance.
 */
public class astroClock extends WallpaperService {

	   /**
	    * Name of the private preferences file that each engine reads its settings from and writes
	    * defaults back to.
	    */
	   public static final String SHARED_PREFS_NAME="clocksettings";

	   @Override
	   public void onCreate() {
	      super.onCreate();
	   }

	   @Override
	   public void onDestroy() {
	      super.onDestroy();
	   }

	   public Engine onCreateEngine() {
	      return new ClockEngine();
	   }
	   
	   public long currentTimeMillis ()
	   {
	   	return System.currentTimeMillis();
	   }

	   
	/**
	 * Per-surface drawing engine. It listens for preference changes, so a changed setting shows on
	 * the next frame without restarting the wallpaper.
	 */
	class ClockEngine extends Engine
	   implements SharedPreferences.OnSharedPreferenceChangeListener {

	    /**
	     * Bound to the looper of the thread that constructs the engine; drawFrame posts mDrawClock
	     * here to schedule the next frame.
	     */
	    private final Handler mHandler = new Handler();

	    /**
	     * Paints are built once in the constructor; afterwards only their stroke widths and text
	     * sizes change, through setLineWidth and setTextSz.
	     */
	    private final Paint backColor = new Paint(); 	
	    private final Paint bluePaint = new Paint();
	    private final Paint greenPaint = new Paint();
	    private final Paint redPaint = new Paint();
	    private final Paint grayPaint = new Paint();
	    private final Paint yellPaint = new Paint();
	    private final Paint greenLine = new Paint();
	    private final Paint yellLine = new Paint();
	    private final Paint blueLine = new Paint();
	    private final Paint redLine = new Paint();
	    private final Paint whiteLine = new Paint();	    
	    private final Paint grayLine = new Paint();
	    private final Paint multiLine = new Paint();	    	    
	    private final Paint recPaint = new Paint();	    
	    private final Paint gridLine = new Paint();
	    private final Paint gridLineColor = new Paint();	    
	    private final Paint purplePaint = new Paint();
	    private final Paint purpleLine = new Paint();	    	    	    	    	    	    	        
	    private final Paint greenLogo = new Paint();	    
	    private final Paint secHand = new Paint();	    
	    private final Paint swissLogo = new Paint();	    
	    private final Paint hrsMark = new Paint();
	    private final Paint minMark = new Paint();
	    private final Paint secMark = new Paint();	
	    private final Paint grayBack = new Paint();
	    private final Paint goldBack = new Paint();
	    private final Paint blackBack = new Paint();
	    private final Paint greenBack = new Paint();
	    private final Paint yellBack = new Paint();	    
	    private final Paint redMark = new Paint();	    
	    private final Paint SunCol = new Paint();
	    private final Paint MerCol = new Paint();
	    private final Paint VenCol = new Paint();
	    private final Paint EarCol = new Paint();
	    private final Paint MarCol = new Paint();
	    private final Paint MooCol = new Paint();	    
	    private final Paint JupCol = new Paint();
	    private final Paint SatCol = new Paint();
	    private final Paint SatRng = new Paint();
	    private final Paint SatSpc = new Paint();	    	    
	    private final Paint UraCol = new Paint();
	    private final Paint NepCol = new Paint();	    
	    private final Paint OrbLine = new Paint();
	    private final Paint astroTxt = new Paint();	    	    	    	    	    	    	    		
	    /**
	     * Horizontal home-screen scroll fraction from onOffsetsChanged, from 0 on the first page
	     * to 1 on the last; drawClocks turns it into a parallax shift.
	     */
	    private float mOffset;
	    /**
	     * Surface size in pixels, set by onSurfaceChanged.
	     */
	    private float mWidth, mHeight;	    
	    /**
	     * Screen centre. drawClocks moves the canvas origin here, so drawing coordinates are
	     * relative to it.
	     */
	    private float mCenterX, mCenterY;
		/**
		 * min and sec are dial positions in minutes and seconds and may be fractional; hhrsmars
		 * counts whole hours since the epoch in adjusted local time and drives the Mars moons.
		 */
		private float min,sec; private long hhrsmars;
		/**
		 * Calendar day, month index and year. yyear is reduced by 2010 after formatting, and the
		 * value 11 then selects the alternate phase tables. h24 is the adjusted local hour, 0 to
		 * 23.
		 */
		private long dday, mmon, yyear;	private int h24;
		/**
		 * maxrad is the half-length of the grid axes; dayyear is the calendar day of the year;
		 * dayanim is the animated day count; dayyr is the day position used for all orbits; dayyr0
		 * is the real day plus a fraction for the hour.
		 */
		private int maxrad, dayyear, dayanim; private float dayyr, dayyr0=0f;
		/**
		 * hrs_astro is the 24-hour time less half an hour, used for the Earth's day wedge; xYaH
		 * and yYaH are the touch-label anchor on Earth in canvas coordinates; x_trans is the
		 * horizontal canvas shift applied in drawClocks.
		 */
		private float hrs_astro, xYaH, yYaH, x_trans;
		/**
		 * Extra canvas shifts subtracted in drawClocks. Nothing in this class assigns them, so
		 * they stay 0.
		 */
		private int up_down=0, left_right=0;
		/**
		 * mVisible gates rescheduling in drawFrame. d, m, y and s hold zero-padded day, minute,
		 * year and second text, mo holds the month abbreviation, and ampm holds the suffix that
		 * amPM sets.
		 */
		private boolean mVisible; private String d,m,mo,y,s,ampm="";
		/**
		 * moonRect bounds the moon disc for the phase arcs. LastNewMoon is a day offset chosen
		 * each frame in drawClocks. h24old is the hour that last started the animation; because it
		 * starts at 0, the first frame at any other hour starts one.
		 */
		private RectF moonRect; private int LastNewMoon = 0, h24old=0;
		/**
		 * maxSize and minSize first hold the screen's larger and smaller sides, then
		 * drawAstroClock replaces them with those of the drawing area. hrs is the 12-hour dial
		 * position and fradius is the base orbit radius.
		 */
		private float maxSize, minSize, hrs, fradius;
		/**
		 * Edges of the drawing area relative to the screen centre, plus its width (xScale) and
		 * height (yScale).
		 */
		private float topMark, botMark, leftMark, rightMark, xScale, yScale;
		/**
		 * Float constants, so the angle arithmetic stays in float without casts.
		 */
		private float pi=3.1415927f, pihalf=pi/2.0f, pi2=pi*2.0f;
		
		//paras from setting menu
		int pLineDens=170, pSelClock=8, pDirection=1;
		/**
		 * Step counts split each unit for the hands: pStepsSec 1 moves the second hand once a
		 * second, and pStepsHour 60 moves the hour hand once a minute. The Old copies save the
		 * values that the animation overrides, so they can be restored when it ends.
		 */
		int pStepsHour=60, pStepsMin=20, pStepsSec=1, pStepsSecOld=1, pDelayMSOld=100, pDelayMS=100;
		/**
		 * pPlace picks the drawing area and pAMPM (12 or 24) the digital format. pSol picks the
		 * scale of the system: 0 shows up to Mars with Earth's moon and the Mars moons, 1 adds
		 * Jupiter and Saturn, and 2 also adds Uranus and Neptune.
		 */
		int pLineWidth=4, pTextSize=30, pBackgID=1, pPlace=0, pHandDiff=-1, pAMPM=24, pSol=0;
		/**
		 * pTimeAdjHrs shifts the displayed time in hours, pClockSize scales every orbit and disc,
		 * and pOffSet is 1.3 when parallax scrolling is on and 0 otherwise.
		 */
		float pTimeAdjHrs=0.0f, pAwayDiff=0f, pClockSize=0.8f, pOffSet=0f;	
		/**
		 * pAnim is true while the fast-forward year animation runs; pRunAnim allows it to start
		 * each hour.
		 */
		boolean pSecHandOld=true, pSecHand=true, pTouch=true, pGrid= true, pLogo=true, pAnim=false, pRunAnim=true;
		boolean pResetDef=false;	
		/**
		 * Field initialisers run before the constructor body, so the resource string and the
		 * version name are read once, when the engine is created.
		 */
		final String artwsw = getResources().getString(R.string.artware_software);				
	    /**
	     * Prefixed with a space for the logo line; getVersion falls back to a single dot.
	     */
	    String vern =  " " + getVersion() ;
	    
	    /**
	     * Frame callback posted by drawFrame; each run draws one frame, and drawFrame schedules
	     * the next.
	     */
	    private final Runnable mDrawClock = new Runnable() {
	        public void run() {
	            drawFrame();
	        }
	    };

	    /**
	     * Kept so onDestroy can unregister the listener on the same instance.
	     */
	    private SharedPreferences mPrefs;
	    
	    /**
	     * Preferences are read before any paint is configured, so the paint blocks below use the
	     * stored line width rather than the field's initial value.
	     */
	    ClockEngine() {
	        mPrefs = astroClock.this.getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
	        // From here on, any setting change calls onSharedPreferenceChanged on this engine.
	        mPrefs.registerOnSharedPreferenceChangeListener(this);
	        
	        // A null key is enough because the method ignores the key and rereads every setting.
	        onSharedPreferenceChanged(mPrefs, null);   //we need to check if prefs reset       	        

	        {
				final Paint recpaint = recPaint;
				// Colours are ARGB ints; the top byte 0x50 makes this fill about a third opaque.
				recpaint.setColor(0x50AAAAAA); 
				recpaint.setStyle(Style.FILL);			 
	        } 	        
	        
            {
	            final Paint paint = greenLogo;	           
	            paint.setColor(0xcc44ff44);   	            
	            paint.setAntiAlias(true);
	            // This starting size is replaced every frame, when drawClocks calls setTextSz.
	            paint.setTextSize(pTextSize);
            }         	        
	        
            {
	            final Paint sechand = secHand;	           
	            sechand.setColor(0xddff0000);
	            sechand.setAntiAlias(true);
	            sechand.setStrokeWidth(pLineWidth);
	            sechand.setStrokeCap(Cap.ROUND);
	            // secHand keeps this 15-pixel text size because setTextSz does not touch it.
	            sechand.setTextSize(15F);	            
            }         	 	        	            	        
	        
	        //swiss design text
            {
	            final Paint paint = swissLogo;	           
	            paint.setColor(0xdd707000);	         
	            paint.setAntiAlias(true);
	            paint.setTextSize(pTextSize);
            } 
	        
            {
	            final Paint paint = purpleLine;	           
	            paint.setColor(0xeeff00ff);
	            paint.setAntiAlias(true);
	            paint.setStrokeWidth(3); 
	            paint.setStrokeCap(Cap.ROUND);
	            // The thin line paints use fill style with a fixed width of 3. They serve mainly
	            // as text paints, so setLineWidth leaves them alone.
	            paint.setStyle(Style.FILL);
	            paint.setTextSize(pTextSize);	            
            }	        	        
            
	        {
	            final Paint paint = greenLine;			
	            paint.setColor(0xdd44ff44);
	            paint.setAntiAlias(true);
	            paint.setStrokeWidth(3);
	            paint.setStrokeCap(Cap.ROUND);
	            paint.setStyle(Style.FILL);
	            paint.setTextSize(pTextSize);
	        }	       
	        
	        {
	            final Paint paint = redLine;			
	            paint.setColor(0xddff0000); 
	            paint.setAntiAlias(true);
	            paint.setStrokeWidth(3);
	            paint.setStrokeCap(Cap.ROUND);
	            paint.setStyle(Style.FILL);
	            paint.setTextSize(pTextSize);
	        }
	        {
	            final Paint paint = blueLine;			
	            paint.setColor(0xdd0066ff);
	            paint.setAntiAlias(true);
	            paint.setStrokeWidth(3);
	            paint.setStrokeCap(Cap.ROUND);
	            paint.setStyle(Style.FILL);
	            paint.setTextSize(pTextSize);
	        }
	        {
	            final Paint paint = yellLine;			
	            paint.setColor(0xddffff00); 
	            paint.setAntiAlias(true);
	            paint.setStrokeWidth(3);
	            paint.setStrokeCap(Cap.ROUND);
	            paint.setStyle(Style.FILL);
	            paint.setTextSize(pTextSize);
	        }
	        {
	            final Paint paint = whiteLine;			
	            paint.setColor(0xee909090);
	            paint.setAntiAlias(true);
	            paint.setStrokeWidth(3);
	            paint.setStrokeCap(Cap.ROUND);
	            paint.setStyle(Style.FILL);
	            paint.setTextSize(pTextSize);
	        }	        
	        
	        {
	            final Paint paint = purplePaint;
	           
	            paint.setColor(0xffff00ff);  
	            paint.setAntiAlias(true);
	            paint.setStrokeWidth(pLineWidth);
	            paint.setStrokeCap(Cap.ROUND);
	            // Stroke paints sized by pLineWidth; setLineWidth changes these when the setting
	            // changes.
	            paint.setStyle(Style.STROKE);
	        }

	        {
	            final Paint paint = greenPaint;			
	            paint.setColor(0xff44ff44);
	            paint.setAntiAlias(true);
	            paint.setStrokeWidth(pLineWidth);
	            paint.setStrokeCap(Cap.ROUND);
	            paint.setStyle(Style.STROKE);
	        }	       
	        
	        {
	            final Paint paint = redPaint;			
	            paint.setColor(0xffff0000); 
	            paint.setAntiAlias(true);
	            paint.setStrokeWidth(pLineWidth);
	            paint.setStrokeCap(Cap.ROUND);
	            paint.setStyle(Style.STROKE);
	        }
	        {
	            final Paint paint = bluePaint;			
	            paint.setColor(0xff0066ff);
	            paint.setAntiAlias(true);
	            paint.setStrokeWidth(pLineWidth);
	            paint.setStrokeCap(Cap.ROUND);
	            paint.setStyle(Style.STROKE);
	        }
	        {
	            final Paint paint = yellPaint;			
	            paint.setColor(0xffffff00); 
	            paint.setAntiAlias(true);
	            paint.setStrokeWidth(pLineWidth);
	            paint.setStrokeCap(Cap.ROUND);
	            paint.setStyle(Style.STROKE);
	        }
	        {
	            final Paint paint = grayPaint;			
	            paint.setColor(0xff808080);
	            paint.setAntiAlias(true);
	            paint.setStrokeWidth(pLineWidth);
	            paint.setStrokeCap(Cap.ROUND);
	            paint.setStyle(Style.STROKE);
	        }	        	                
	        
            {
	            final Paint muline = multiLine;
	            muline.setColor(0xff404040);
	            muline.setAntiAlias(true);
	            muline.setStrokeWidth(2);
	            muline.setStyle(Style.STROKE);
            }
	        
            
            {
	            final Paint grline = grayLine;
	            grline.setColor(0xff606060);
	            grline.setAntiAlias(true);
	            grline.setStrokeWidth(2);
	            grline.setStyle(Style.STROKE);
            }            
	        
			
            {
	            final Paint gridline = gridLine;
	            gridline.setColor(0xdd404040);
	            gridline.setStrokeWidth(1f);
	            gridline.setStyle(Style.STROKE);
            }
            
            {
	            final Paint gridlinecol = gridLineColor;
	            gridlinecol.setColor(0xddaa0000);
	            gridlinecol.setStrokeWidth(1f);
	            gridlinecol.setStyle(Style.STROKE);
            }            
	        
			
            //clock mark on border
	        {
	            final Paint hrsmrk = hrsMark;
	            hrsmrk.setColor(0xff44ff44);
	            // setAlpha after setColor replaces the colour's alpha byte with pLineDens, so the
	            // marks draw at 170 of 255.
	            hrsmrk.setAlpha(pLineDens);
	            hrsmrk.setAntiAlias(true);
	            // Truncated to whole pixels: the default width 4 gives (int)(11.2) = 11.
	            hrsmrk.setStrokeWidth((int)(pLineWidth*2.8));
	            hrsmrk.setStrokeCap(Cap.BUTT);
	            hrsmrk.setStyle(Style.STROKE);
	        }
	        {
	            final Paint minmrk = minMark;
	            minmrk.setColor(0xffffff00);
	            minmrk.setAlpha(pLineDens);
	            minmrk.setAntiAlias(true);
	            minmrk.setStrokeWidth((int)(pLineWidth*2.8));
	            minmrk.setStrokeCap(Cap.BUTT);
	            minmrk.setStyle(Style.STROKE);
	        }
	        {
	            final Paint secmrk = secMark;
	            secmrk.setColor(0xffff0000);
	            secmrk.setAlpha(pLineDens);
	            secmrk.setAntiAlias(true);
	            secmrk.setStrokeWidth((int)(pLineWidth*2.8));
	            secmrk.setStrokeCap(Cap.BUTT);
	            secmrk.setStyle(Style.STROKE);
	        }	        	        
	        
	        //dial background         	        
            {
	            final Paint grback = grayBack;
	            grback.setColor(0x26ffffff);
	            grback.setAntiAlias(true);	            
	            grback.setStyle(Style.FILL);
            }	        
            {
	            final Paint goback = goldBack;
	            goback.setColor(0x75cc9900);
	            goback.setAntiAlias(true);	            
	            goback.setStyle(Style.FILL);
            }	       
            {
	            final Paint gback = greenBack;
	            gback.setColor(0x60808080);
	            gback.setStyle(Style.FILL);	            
            }	       
            {
	            final Paint yback = yellBack;
	            yback.setColor(0x55ffff00);
	            yback.setAntiAlias(true);	            
	            yback.setStyle(Style.FILL);
	            
            }	
	        
		        //touch marker
            {
	            final Paint rmark = redMark;
	            rmark.setColor(0xddff0000);
	            rmark.setAntiAlias(true);
	            rmark.setStrokeWidth(6);
	            // Left at the default fill style, so the touch marker circle is drawn solid.
	            rmark.setStrokeCap(Cap.ROUND);
            }
           
            //Sun and planet colours
            {
	            final Paint sc = SunCol;
	            sc.setColor(0xccffff00);
	            sc.setAntiAlias(true);	            
	            sc.setStyle(Style.FILL);
            }	       
            {
	            final Paint mec = MerCol;
	            mec.setColor(0xcc996600);
	            mec.setAntiAlias(true);	            
	            mec.setStyle(Style.FILL);
            }
            {
	            final Paint vc = VenCol;
	            vc.setColor(0xcc9900ff);
	            vc.setAntiAlias(true);	            
	            vc.setStyle(Style.FILL);
            }	    
            {
	            final Paint ec = EarCol;
	            ec.setColor(0xcc3366ff);
	            ec.setAntiAlias(true);	            
	            ec.setStyle(Style.FILL);
            }
            {
	            final Paint mc = MarCol;
	            mc.setColor(0xcccc3300);
	            mc.setAntiAlias(true);	            
	            mc.setStyle(Style.FILL);
            }	
            {  	            
	            final Paint moc = MooCol;
	            moc.setColor(0xddffffff);
	            moc.setAntiAlias(true);	            
	            moc.setStyle(Style.FILL);
            }
            {
	            final Paint jup = JupCol;
	            jup.setColor(0xccffcc33);
	            jup.setAntiAlias(true);	            
	            jup.setStyle(Style.FILL);
            }	    
            {
	            final Paint sat = SatCol;
	            sat.setColor(0xcc606060);
	            sat.setAntiAlias(true);	            
	            sat.setStyle(Style.FILL);
            }
            {
	            final Paint srg = SatRng;
	            srg.setColor(0x55e0e0e0);
	            srg.setAntiAlias(true);	            
	            srg.setStyle(Style.FILL);
            }	  	        
           {
	            final Paint spc = SatSpc;
	            spc.setColor(0xff101010);
	            spc.setAntiAlias(true);
	            spc.setStrokeWidth(6f);	             
	            // A dark stroked paint used to cut visible gaps into Saturn's ring disc.
	            spc.setStyle(Style.STROKE);
            }	 	         
            {
	            final Paint ura = UraCol;
	            ura.setColor(0xcc0066aa);
	            ura.setAntiAlias(true);	            
	            ura.setStyle(Style.FILL);
            }	    
            {
	            final Paint nep = NepCol;
	            nep.setColor(0xcc3377bb);
	            nep.setAntiAlias(true);	            
	            nep.setStyle(Style.FILL);
            }	            
            {
	            final Paint bb = blackBack;
	            bb.setColor(0xff000000);
	            bb.setAntiAlias(true);	            
	            bb.setStyle(Style.FILL);
            }	 
            {
	            final Paint ol = OrbLine;
	            ol.setColor(0xff606060);
	            ol.setAntiAlias(true);	            
	            ol.setStrokeWidth(1.0f);
	            ol.setStyle(Style.STROKE);
            }
           
            //astro_time Text
            {
	            final Paint astro = astroTxt;
	            astro.setColor(0xdda0a0a0);
	            astro.setAntiAlias(true);
	            astro.setTextSize(pTextSize);				
            }
            
	    }
	    
	    /**
	     * Applies one text size to every paint that draws labels or text. drawClocks calls this
	     * each frame after choosing 32 or 18 from the area size.
	     */
	    void setTextSz(int sz) {
	    	
            {
	            final Paint astro = astroTxt;
	            astro.setTextSize(sz);
            }
            {
	            final Paint paint = greenLogo;	            
	            paint.setTextSize(sz);
            }         	
	    
            {
	            final Paint paint = swissLogo;	            
	            paint.setTextSize(sz);
            }            	    
            {
	            final Paint paint = blueLine;	            
	            paint.setTextSize(sz);
            }
            {
	            final Paint paint = redLine;	            
	            paint.setTextSize(sz);
            }            
            {
	            final Paint paint = greenLine;	            
	            paint.setTextSize(sz);
            }
            {
	            final Paint paint = yellLine;	            
	            paint.setTextSize(sz);
            }	    
            {
	            final Paint paint = grayLine;	            
	            paint.setTextSize(sz);
            }	
            {
	            final Paint paint = purpleLine;	            
	            paint.setTextSize(sz);
            }	            
        	            
            {
	            final Paint paint = whiteLine;	            
	            paint.setTextSize(sz);
            }	    	    
	    }
	    
	    /**
	     * Updates the stroke widths of the hand and mark paints. The three mark paints get 2.8
	     * times the width, truncated, so width 4 gives 11. The fixed-width thin paints keep their
	     * width of 3.
	     */
	    void setLineWidth(int width) {
	    	  
	        {
	            final Paint paint = bluePaint;			
	            paint.setStrokeWidth(width);
	        }
	        {
	            final Paint paint = redPaint;			
	            paint.setStrokeWidth(width);
	        }	    
	        {
	            final Paint paint = greenPaint;			
	            paint.setStrokeWidth(width);
	        }
	        {
	            final Paint paint = yellPaint;			
	            paint.setStrokeWidth(width);
	        }	    
	        {
	            final Paint paint = grayPaint;			
	            paint.setStrokeWidth(width);
	        }	   	    
	        {
	            final Paint paint = purplePaint;			
	            paint.setStrokeWidth(width);
	        }	 	           
	        {
	            final Paint hrsmrk = hrsMark;
	            hrsmrk.setStrokeWidth((int)(width*2.8));	            
	        }
	        {
	            final Paint minmrk = minMark;
	            minmrk.setStrokeWidth((int)(width*2.8));	            
	        }
	        {
	            final Paint secmrk = secMark;
	            secmrk.setStrokeWidth((int)(width*2.8));	            
	        }	         
	    }	    
	    
	   
	    /**
	     * Rereads every setting on each call regardless of key, so one change, or the
	     * constructor's call with null, refreshes all fields. List values are stored as strings
	     * and parsed with Integer.parseInt, which throws NumberFormatException when a stored value
	     * is not an integer string.
	     */
	    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
	    	        	        
	        String adjust = prefs.getString("clocks_adjust", "0");
    		String size = prefs.getString("clocks_size", "0");
	        String line = prefs.getString("clocks_line", "4");
	        String dir = prefs.getString("clocks_dir", "1");
	        String backg = prefs.getString("clocks_backg", "1");
	        String place = prefs.getString("clocks_place", "0");
	        String setampm = prefs.getString("clocks_ampm", "24");
	        boolean offset = prefs.getBoolean("clocks_move", false);    
	        boolean reset = prefs.getBoolean("clocks_resetdef", false);
	        
	        //direction of rotation, 1 or mirrored
	        pDirection=Integer.parseInt(dir);
	        
	        // make 5 different sizes
	        int si = Integer.parseInt(size);
            // Any size value outside -2 to 2 leaves pClockSize at its previous value, which starts
            // at 0.8.
            switch(si){
                case -2:  pClockSize=0.4f; break;
                case -1:  pClockSize=0.75f; break;
                case  0:  pClockSize=1.0f; break;
                case  1:  pClockSize=1.3f; break;
                case  2:  pClockSize=1.7f; break;
            }
            // fixed step sizes and frame delay
            pStepsHour=60; pStepsMin=1; pStepsSec=1; pDelayMS=100;            
	        
            // adjust to PLUS or MINUS hrs
	        int adj = Integer.parseInt(adjust);    	                             	       	    
			// The values -99 and 99 stand for half an hour back or forward; any other value is
			// whole hours, so "-3" gives -3.0.
			switch(adj){
			   case -99:  pTimeAdjHrs=-0.5f; break;
			   case  99:  pTimeAdjHrs=0.5f; break;
			   default:   pTimeAdjHrs=adj;   break; 	                 
			}
	                 	       
			// place for clock, upper half, middle, lower half,..
			   pPlace=Integer.parseInt(place);
			
			//line width
	        pLineWidth=Integer.parseInt(line);
	        // The paints were configured with the old width, so they must be updated here for the
	        // new one to show.
	        setLineWidth(pLineWidth);
			
			// move left & right function
			if(offset)pOffSet=1.3f; else pOffSet=0f;

			// different background colour
			pBackgID=Integer.parseInt(backg);
			
			// show second hand, yes-no
			pSecHand = prefs.getBoolean("clocks_showsec",true);							
			
			// enable touch events, show the "You are here" marker
			pTouch = prefs.getBoolean("clocks_touchtime",true);
			
			// choose 24 or 12 hrs mode
			pAMPM=Integer.parseInt(setampm);
			
			//draw a grid
			pGrid = prefs.getBoolean("clocks_grid",true);
			
			//draw a LOGO
			pLogo = prefs.getBoolean("clocks_logo",true);
			
			//run an animation once per hour to show days and years
			pRunAnim = prefs.getBoolean("clocks_anim",true);
			
            //reset to defaults and write them back to the prefs
            if(reset) {
            	// setDefaults restores fields this method does not otherwise reset, and the paints
            	// are then refreshed for the restored width and text size.
            	setDefaults();
            	setLineWidth(pLineWidth);
            	setTextSz(pTextSize);
    		    SharedPreferences.Editor editor = prefs.edit();
    		    //set FALSE again, or it will reset every time
    		    editor.putString("clocks_dir", "1");
    		    editor.putString("clocks_size", "0");
    		    editor.putString("clocks_adjust", "0");
    		    editor.putString("clocks_line", "4");
    		    editor.putString("clocks_steps", "0");
    		    editor.putString("clocks_backg", "1");
    		    editor.putString("clocks_place", "0");
    		    editor.putString("clocks_ampm", "24");
    		    editor.putBoolean("clocks_move", false);

    		    editor.putBoolean("clocks_showsec", true);	
    		    editor.putBoolean("clocks_touchtime", true);
    		    editor.putBoolean("clocks_grid", true);
    		    editor.putBoolean("clocks_logo", true);    		    
    		    editor.putBoolean("clocks_anim", true);
    		    editor.putBoolean("clocks_resetdef", false);
    		    // commit writes synchronously, and registered listeners such as this engine are
    		    // notified of the changed keys, so the fields are reloaded from the values just
    		    // written.
    		    editor.commit();   						
            }	        	        	        	                        
	    } 	            
	    

	    @Override
	    public void onCreate(SurfaceHolder surfaceHolder) {
	        super.onCreate(surfaceHolder);
        	// Touch delivery is enabled only from the value read at creation; later changes to the
        	// touch setting only show or hide the marker through pTouch.
        	if(pTouch)setTouchEventsEnabled(true);        
	    }

	    @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Drops any pending frame so the Handler cannot draw on a destroyed engine, then stops
	        // listening for preference changes.
	        mHandler.removeCallbacks(mDrawClock);
	        mPrefs.unregisterOnSharedPreferenceChangeListener(this);
	    }

	    @Override
	    public void onVisibilityChanged(boolean visible) {
	        mVisible = visible;
	        // Becoming visible draws at once, and drawFrame restarts the loop. Hiding cancels the
	        // pending frame, and mVisible false keeps drawFrame from posting another.
	        if (visible) {
	            drawFrame();
	        } else {
	            mHandler.removeCallbacks(mDrawClock);
	        }
	    }

	    @Override
	    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	        super.onSurfaceChanged(holder, format, width, height);
	        // All layout derives from these values. drawFrame runs right away so the new size
	        // shows without waiting for the next tick; maxSize here is what the next drawClocks
	        // uses to pick the text size.
	        mCenterX = width/2.0f;
	        mCenterY = height/2.0f;
	        mHeight=height;
	        mWidth=width;
	        maxSize=Math.max(mHeight,mWidth);
	        minSize=Math.min(mHeight,mWidth);	        	        
	        drawFrame();
	    }

	    @Override
	    public void onSurfaceCreated(SurfaceHolder holder) {
	        super.onSurfaceCreated(holder);
	    }

	    @Override
	    public void onSurfaceDestroyed(SurfaceHolder holder) {
	        super.onSurfaceDestroyed(holder);
	        // Clearing mVisible keeps any later drawFrame call from rescheduling once the surface
	        // is gone.
	        mVisible = false;
	        mHandler.removeCallbacks(mDrawClock);
	    }
	    
	    @Override
	    public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) { 	
	    	mOffset = xOffset; //horizontal home screen scroll offset
	    	// Redrawing on every scroll step makes the parallax shift follow the finger.
	    	drawFrame();
	    }	
	    
	       @Override
		   public void onTouchEvent(MotionEvent event) {
		        // Only move events keep the marker. Down, up and every other action reset the
		        // point to -1, which drawTouchPoint treats as no touch.
		        if (event.getAction() == event.ACTION_MOVE) {
		            mTouchX = event.getX();
		            mTouchY = event.getY();
		        } else {
		            mTouchX = -1;
		            mTouchY = -1;
		        }		        
		        super.onTouchEvent(event);
		    }
	        
	    
	       
	    /**
	     * -1 means no active drag. Values are raw screen pixels, not the translated canvas frame.
	     */
	    private float mTouchX=-1;
	    private float mTouchY=-1;

	    /**
	     * lockCanvas returns null while the surface is not ready; then nothing is drawn, but the
	     * next frame is still scheduled if visible. The finally block posts the canvas even if
	     * drawing throws.
	     */
	    void drawFrame() {
	        final SurfaceHolder holder = getSurfaceHolder();
	        Canvas c = null;
	        try {
	            c = holder.lockCanvas();
	            if (c != null) {	            	
	                drawClocks(c);
	                if (pTouch) {
	                	drawTouchPoint(c);
	                }               	                
	            }
	        } finally {
	            if (c != null) holder.unlockCanvasAndPost(c);
	        }

	        // Removing first keeps at most one pending frame, because drawFrame is also called
	        // from the offset, size and visibility callbacks. pDelayMS is 100 ms normally and 20
	        // ms during the animation.
	        mHandler.removeCallbacks(mDrawClock);
	        if (mVisible) {
	            mHandler.postDelayed(mDrawClock,pDelayMS);
	        }
	    }

	    
	    /**
	     * Takes one clock reading, derives every time and date field from it, clears the
	     * background, moves the origin to the screen centre and hands off to drawAstroClock. save
	     * and restore undo the translation, so drawTouchPoint afterwards works in screen
	     * coordinates.
	     */
	    void drawClocks(Canvas c) {
	        c.save();	        
	        
	    	long mil0 = System.currentTimeMillis(); //first get universal time	
			TimeZone local_tz = TimeZone.getDefault();
			// Offset of the device zone at this instant, in milliseconds, with daylight saving
			// included.
			int timeZoneOffset = local_tz.getOffset(mil0);
		    
			//TIME
			long ssec = mil0 / (1000/pStepsSec);
			// The digital seconds text always uses whole seconds, regardless of the step setting.
			long sec60 = (mil0 / 1000)%60; //template
			sec=(ssec%(pStepsSec*60))/(float)pStepsSec;	    	
			s = String.valueOf(sec60);
			if(sec60 < 10) s = String.valueOf(0).concat(String.valueOf(sec60));			
			
			
	 		// Local time plus the user adjustment. For example, a zone one hour ahead of UTC with
	 		// -0.5 adjustment adds 3600000 - 1800000 = 1800000 ms.
	 		long mil = mil0 + timeZoneOffset + (long)(pTimeAdjHrs*3600*1000);
			// With pStepsMin 1, min is a whole minute. With 60 (the setDefaults value), the
			// divisor becomes 1000 and min moves in one-second steps: 754 seconds into the hour
			// gives 754/60 = 12.57.
			long mmin = mil / (60000/pStepsMin);
			long min60 = (mil / 60000)%60;
			min=(mmin%(pStepsMin*60))/(float)pStepsMin;			
			m = String.valueOf(min60);
			if(min60 < 10) m = String.valueOf(0).concat(String.valueOf(min60));
						
			
			// With pStepsHour 60 the divisor is 60000, so hhrs counts minutes and hrs below moves
			// in one-minute steps.
			long hhrs = mil / (3600000/pStepsHour);
			// Whole hours since the epoch in adjusted local time; the Mars moons use this as their
			// clock.
			hhrsmars =  mil / (3600000);
			long hrs24 = (mil / 3600000)%24;
			h24 = (int)hrs24;
			
			//anim once every hour
			if(pRunAnim && (h24 != h24old) && !pAnim) {
				// Starts only when the adjusted hour differs from the hour of the last start, so
				// it runs at most once per hour. The dayyear reset is overwritten from the
				// calendar a few lines down, and that calendar value becomes the day where the
				// animation stops.
				pAnim=true;		
				h24old = h24;
				dayyear = 0;dayyr=0;				
				// drawAstroHands restores both saved values when the animated day reaches the
				// current day.
				pStepsSecOld=pStepsSec;pStepsSec=60;
				pDelayMSOld=pDelayMS;pDelayMS=20;									
			}
		       		       	       		
			// Example: adjusted 14:30 gives hhrs%1440 = 870 and hrs = 14.5; hrs_astro becomes 14.0
			// and the 12-hour dial value becomes 2.5.
			hrs = (float)((hhrs%(pStepsHour*24)))/pStepsHour;
			
			// Half an hour back because the Earth's day wedge spans hrs_astro to hrs_astro+1,
			// which centres it on the current time.
			hrs_astro=hrs-0.5f; //hour offset for the solar model	
			
			if (hrs >= 12) hrs -= 12; //correct Astro hrs for SW clock 
			// Brings a negative remainder back into the 0 to 12 range.
			if (hrs < 0) hrs += 12;
			

			// Indexed by Calendar.MONTH, which runs from 0 for January to 11.
			String Month[] = {"JAN","FEB","MAR","APR","MAY","JUN","JUL","AUG","SEP","OCT","NOV","DEC"};
	    					
			// Only the offset matters here; the device zone's ID just names the zone. The zone
			// built from it has no daylight-saving rules, so the calendar shows the offset taken
			// at mil0. The date fields come from the current instant without pTimeAdjHrs, while
			// fracday uses the adjusted hour.
			SimpleTimeZone offset_tz = new SimpleTimeZone(timeZoneOffset, local_tz.getID());
			
			Calendar calendar = new GregorianCalendar(offset_tz);
			calendar.setTime(new Date());
			// Day of year, 1 to 366, in the device's date without pTimeAdjHrs.
			dayyear = calendar.get(Calendar.DAY_OF_YEAR);			
			// hrs24 is a whole hour, so fracday moves in 1/24 steps: day 45 at 18:40 gives dayyr0
			// = 45 + 18/24 = 45.75.
			float fracday = (float)hrs24/24;
			// Frozen while animating, so the last real position is kept for when the animation
			// ends.
			if(!pAnim)dayyr0 =dayyear+fracday;
			
			dday = calendar.get(Calendar.DAY_OF_MONTH);
			int day = (int) dday;
			d = String.valueOf(day);
			if(day < 10) d = String.valueOf(0).concat(String.valueOf(day));		
			
			mmon = calendar.get(Calendar.MONTH);
			mo = Month[(int) mmon];
			
			yyear = calendar.get(Calendar.YEAR);
			y = String.valueOf(yyear);
     	
			// After the year text is built, yyear becomes an offset; the value 11 picks the
			// alternate tables in drawAstroHands and MoonPhase.
			yyear -=2010;
					
			// Day offset for the moon's orbit angle: -54 on day 9 of the year and -35 on every
			// other day.
			if(dayyear==9)LastNewMoon = -54;			
			else LastNewMoon = -35;
			   
			   // Values 1 to 8 pick an opaque fill and any other value gives black; painting an
			   // opaque colour first also erases the previous frame.
			   switch(pBackgID)
			   {
			     case 1:  c.drawColor(0xFF000000); break; 
			     case 2:  c.drawColor(0xFF404040); break; 
			     case 3:  c.drawColor(0xFF663300); break; 			     
			     case 4:  c.drawColor(0xFF003300); break; 
			     case 5:  c.drawColor(0xFF000066); break;
			     case 6:  c.drawColor(0xFFff66ff); break;
			     case 7:  c.drawColor(0xFFcccccc); break;
			     case 8:  c.drawColor(0xFFFFFFFF); break;
					     
			     default: c.drawColor(0xFF000000); break;
			   }  				
	        
				// x correction for landscape, just real size divided in 2 halfs			
			x_trans=mCenterX-pOffSet*((0.5f-mOffset)*120);
			// The x part equals x_trans minus left_right. The logo and drawTouchPoint use x_trans
			// to map between screen and canvas coordinates.
			c.translate(-left_right+mCenterX-pOffSet*((0.5f-mOffset)*120),mCenterY-up_down);
			
			 // maxSize is the screen's larger side on the first frame after a surface change;
			 // after that it is the drawing area's larger side, because drawAstroClock reassigns
			 // it.
			 if(maxSize>1300.0f) pTextSize = 32;	
			 else pTextSize = 18;
			 setTextSz(pTextSize);			             	     			 
			
	        drawAstroClock(c);	        
	        
	        c.restore();
	    }
	    


		/**
		 * Defines the drawing area as edges around the screen centre, 80% of each half-dimension
		 * by default. It then derives the area's spans, the grid length and the base orbit radius
		 * before drawing the hands and the logo line.
		 */
		void drawAstroClock(Canvas c){

			topMark  =-mHeight/2.0f*0.8f; botMark=mHeight/2.0f*0.8f;
			leftMark =-mWidth/2.0f*0.8f; rightMark=mWidth/2.0f*0.8f;
			
			// Cases 1 to 4 cut the area to one half, so case 1 puts its centre y0 at -0.2*mHeight.
			// Case 5 shrinks the area to 90% of a third of each dimension. Any other value keeps
			// the full area.
			switch(pPlace) {
			 case 1:  botMark   = 0.0f; break; // top half only 
			 case 2:  leftMark  = 0.0f; break; // left side
			 case 3:  topMark   = 0.0f; break; // bottom half only
			 case 4:  rightMark = 0.0f; break; // right side
				
			 case 5: topMark  =-mHeight/3.0f*0.9f; botMark =mHeight/3.0f*0.9f;			 					//middle
					 leftMark =-mWidth/3.0f*0.9f;  rightMark=mWidth/3.0f*0.9f;break;    				 					 
			}
			xScale = rightMark-leftMark;
			yScale = botMark-topMark;
			maxSize=Math.max(xScale,yScale);
			minSize=Math.min(xScale,yScale);
			// Grid axes reach 1.2 times the larger span, so they run past the edges of the area.
			maxrad = (int)(maxSize*1.2f);			
            // Example: a 1080x1920 portrait screen with the full area gives xScale 864, yScale
            // 1536 and minSize 864, so pSol 0 gives fradius 864/2.7 = 320.
            switch(pSol) {
             case 0: fradius=minSize/2.7f;break;
             case 1: fradius=minSize/2.6f;break;              
             case 2: fradius=minSize/7.9f;break;                  
             default: fradius=minSize/2.5f;break;                                  
            }					
			
			// The logo is drawn after the clock, so it stays on top of any orbit that crosses the
			// bottom edge.
			drawAstroHands(c);
			drawFullAstroLogoText(c," Free Astro Clock");
			
		}
		
	    /**
	     * Lays out the Sun, planets, moons, clock hands and labels around the area centre (x0,
	     * y0). Orbit radii scale from Earth's orbit rearth and disc sizes from Earth's disc
	     * dearth. Each body's angle is dayyr divided by its period in days, minus a fixed phase.
	     * This method also ends the animation once it reaches the current day and leaves the touch
	     * anchor in xYaH and yYaH.
	     */
	    void drawAstroHands(Canvas c) {	    	
	    	float alpha_mercury,alpha_venus,alpha_mars,alpha_phob,alpha_deim;
	    	float alpha_moon, alpha_jupiter;
	    	float alpha_saturn,alpha_uranus, alpha_neptune, alpha_24hrs, alpha_24plus;
	    	float xef,yef,xvf,yvf,xmf,ymf,xmef,ymef,xphob=0,yphob=0,xdeim=0,ydeim=0,x24p,y24p;
	    	float rr, rhrs,rmin,rsec,alpha_hrs,alpha_min,alpha_sec,x24,y24;
	    	float xhf,yhf,xm,ym,xs,ys,xstart,ystart;
	    	float  xmoon=0,ymoon=0,xura,yura,xjup,yjup,xsat,ysat,xnep,ynep;	    
	    	float Mer2012,Ven2012,Mar2012,Phob2012,Deim2012,Moon2013,x0,y0;
	    	float Earth2016,alpha_days;
	    	float Jup2012, Sat2012, Ura2012, Nep2012,pi2_360;
	    	// Distance from the centre to the date and time text, 48% of the smaller span; the
	    	// outer-planet labels are placed a fixed step beyond it.
	    	int yTxtPos =(int)(0.48*minSize);
            // Continuing the 864-pixel example with pClockSize 1: rearth is 320 and dearth is
            // 45.7. The ratios below then give Mercury's orbit 124, Venus's 230 and Mars's 486,
            // with Sun disc 77 and moon disc 13.
            int rearth = (int)(fradius*pClockSize); 
            
         	float dearth =fradius/7.0f*pClockSize;
         	
         	// With outer planets shown, the inner system shrinks to about a sixth of its size so
         	// the outer orbits fit in the area.
         	if(pSol==1) {         		
            	rearth = (int)(fradius*pClockSize/6.0f); dearth = fradius/6.0f*pClockSize/6.0f;         		
         	}
         	
        	if(pSol>=2) {
        		rearth = (int)(fradius*pClockSize/6.2f); dearth = fradius/5.0f*pClockSize/6.0f;
        	}
            
            //planet orbit radii relative to the earth orbit
        	int rmercu = (int)(rearth*0.39);        int rvenus = (int)(rearth*0.72);
        	int rmars = (int)(rearth*1.52);
        	int rjup = (int)(rearth*5.20);          int rsat = (int)(rearth*9.5);
        	int rura = (int)(rearth*19.2);		    int rnep = (int)(rearth*30.0);         	          
         	//planet disk sizes relative to the earth disk            	
        	int dsun = (int)(dearth*1.7); 	int dmerc = (int)(dearth*0.382); 	int dvenus = (int)(dearth*0.949);
        	int dmars = (int)(dearth*0.532);
        	int djup = (int)(dearth*11.2);int dsat = (int)(dearth*9.4); int dring = (int)(dsat*2.0);     
        	int dura = (int)(dearth*4.0); int dnep = (int)(dearth*3.8);	int dmoon = (int)(dearth*0.3);        	            	
        	// The moon circles outside the Earth disc at two and a half moon discs from its edge:
        	// 45.7 + 32.5 gives 78 in the example.
        	int rmoon = (int)(dearth+2.5*dmoon);	        	                	                	   			

        	//hands radius
        	 rhrs = rvenus*0.67f; rmin=rvenus*0.8f; rsec=rvenus*0.92f;
        	 // Hands start at rr, just outside the Sun disc, and end at these radii. In the
        	 // example the hour hand spans 81 to 154, the minute hand 81 to 184 and the second
        	 // hand 81 to 211.
        	 rr =dsun+4; 
             // In the middle scale, the hands are sized from Jupiter's orbit and start just
             // outside Mars's orbit.
             if(pSol==1){rhrs=rjup*0.6f; rmin=rjup*0.8f; rsec=rjup*0.9f;
          	  rr=rmars+5;
             }
         
             if(pSol==2){rhrs=rura*0.7f; rmin=rura*0.8f; rsec=rura*0.9f;
         	   rr=rsat+3;
            }        	        	 
                        	        	  
         	// trigo shift rad factor    
          pi2_360 = pi2/360f; 

          // Phase shifts in radians fix where each body sits at day 0. yyear 11 has its own table;
          // every other year uses the second table, where the planet shifts are measured against
          // Earth's -90 degrees.
          if(yyear == 11) {
         	//orbit phase shifts for 2021
         	 Mer2012 = -52*pi2_360; Ven2012 = 223*pi2_360;Mar2012 = 56*pi2_360;
         	 Phob2012 = 90*pi2_360;Deim2012 = 90*pi2_360;                        
         	 Moon2013 = 5*pi2_360;
         	 Jup2012 = -58*pi2_360;Sat2012 = -59*pi2_360;
         	 Ura2012 = 34*pi2_360;Nep2012 = -18*pi2_360;
          }
     	
          else {
             //orbit phase shifts relative to the earth position
        	 Earth2016 = -90;
        	 // Example: Mercury's shift is 155 - (-90) = 245 degrees, about 4.28 radians.
        	 Mer2012 = (155-Earth2016)*pi2_360;Ven2012 = (-94-Earth2016)*pi2_360;
        	 Mar2012 = (133-Earth2016)*pi2_360;Phob2012 = 90*pi2_360;
        	 Deim2012 = -100*pi2_360;      	                  	        
        	 Moon2013 = 235*pi2_360;
        	 Jup2012 = (-180-Earth2016)*pi2_360;Sat2012 = (-162-Earth2016)*pi2_360;Ura2012 = (-60-Earth2016)*pi2_360;
        	 Nep2012 = (-110-Earth2016)*pi2_360;
          }
         
         	 // Centre of the drawing area; with the full area both values are 0, the screen
         	 // centre.
         	 x0=(leftMark+rightMark)/2.0f; y0=(topMark+botMark)/2.0f;
         	 
		     //set focus in point 0,0         	
         	if(pGrid) {            	
            	// Grid axes through the area centre in the dim grid colour.
            	c.drawLine(-maxrad,y0,maxrad,y0, gridLine);
            	c.drawLine(x0,maxrad,x0,-maxrad, gridLine);
            	c.drawCircle(x0, y0, rearth, OrbLine);
            	// Month ticks on Earth's orbit, drawn only in the inner-system view where the
            	// quarter names also appear.
            	if(pSol==0)drawMonthMarks(c, x0, y0, rearth, 12, OrbLine);	
         	}	            	                	          			
		    
			// Beams reach dsun+1, and the Sun disc of radius dsun-4 drawn next covers their inner
			// part, leaving short rays around the rim.
			if(pSol == 0)drawSunBeams(c, x0, y0, 0, dsun+1, 60, SunCol);            	
		    c.drawCircle(x0, y0, dsun-4, SunCol);			    
			
			
	   
		//hours
		    alpha_hrs =  hrs*pi2/12 - pihalf; //shift for clock limits
		    // alpha_hrs puts 0 hours at -90 degrees, straight up, because screen y grows downward;
		    // pDirection -1 mirrors x, so the hands then turn anticlockwise.
		    xhf=(float)(pDirection*rhrs*Math.cos(alpha_hrs));
		    yhf=(float)(rhrs*Math.sin(alpha_hrs));
		    // Scaling the tip by rr/rhrs gives the point on the same ray at radius rr, so the hand
		    // starts outside the Sun instead of at the centre.
		    xstart = rr*xhf/rhrs; ystart = rr*yhf/rhrs; 
		    c.drawLine(x0+xstart, y0+ystart, x0+xhf, y0+yhf, bluePaint);	    	
	
		//min
		    alpha_min =  min*pi2/60 - pihalf; //shift for clock limits
		    xm=(float)(pDirection*rmin*Math.cos(alpha_min));
		    ym=(float)(rmin*Math.sin(alpha_min));            	    
		    xstart = rr*xm/rmin; ystart = rr*ym/rmin;       	    
		    c.drawLine(x0+xstart, y0+ystart, x0+xm, y0+ym, greenPaint);
		  
		//sec
		    if(pSecHand && !pAnim){		    	
				// The second hand is hidden while the animation runs; this branch draws it only in
				// normal mode.
				alpha_sec =  sec*pi2/60 - pihalf; //shift for clock limits
				xs=(float)(pDirection*rsec*Math.cos(alpha_sec));
				ys=(float)(rsec*Math.sin(alpha_sec));            	    
				xstart = rr*xs/rsec; ystart = rr*ys/rsec;       	    
				c.drawLine(x0+xstart, y0+ystart, x0+xs, y0+ys, secHand );
		    }

		 
	//year animation
			if(!pAnim) {
				dayyr=dayyr0;// actual day with the time of day added
			}

			else {
				// Two days per frame at the 20 ms delay, so reaching day 100 takes 50 frames. At
				// the current day, dayanim is capped, the step count and delay are restored and
				// pAnim is cleared, so the next frame uses dayyr0 again.
				dayyr += 2.0;
				dayanim = (int)dayyr;
				if(dayanim >= dayyear){
					dayanim = dayyear; pAnim=false;pStepsSec=pStepsSecOld;pDelayMS=pDelayMSOld;
				}        					        		
			}		 
		    
			
			if(pGrid){              		    
					c.drawCircle(x0, y0, rmercu, OrbLine);
			}		    	
			// The negative angle makes bodies advance anticlockwise on screen; 87.96 is Mercury's
			// period in days, so dayyr 87.96 is one full turn.
			alpha_mercury = -dayyr*pi2/87.96f - Mer2012;
			xmef=(float)(pDirection*rmercu*Math.cos(alpha_mercury));
			ymef=(float)(rmercu*Math.sin(alpha_mercury));
			c.drawCircle(x0+xmef, y0+ymef, dmerc,MerCol );			    
			
	        //VENUS orbit        
			if(pGrid){
		        c.drawCircle(x0, y0, rvenus, OrbLine);	        
			}
	        //get actual position of venus
	        alpha_venus = -dayyr*pi2/224.68f - Ven2012;
	        xvf=(float)(pDirection*rvenus*Math.cos(alpha_venus));
	        yvf = (float)(rvenus*Math.sin(alpha_venus));	        
	        c.drawCircle(x0+xvf, y0+yvf, dvenus, VenCol );
	        
		//Mars orbit
			if(pGrid){
				c.drawCircle(x0, y0, rmars, OrbLine);
			}
	        
	        //Find out actual position of mars
	        alpha_mars = -dayyr*pi2/686.98f - Mar2012;
	        xmf=(float)(pDirection*rmars*Math.cos(alpha_mars));
	        ymf=(float)(rmars*Math.sin(alpha_mars));	        
	        c.drawCircle(x0+xmf, y0+ymf, dmars,MarCol );	        
	        
	        //Phobos
	        if(pSol == 0) {
	        	
	        	// Phobos circles Mars at 1.5 Mars disc radii, around Mars's current position.
	        	float rphob=1.5f*dmars;
				if(pGrid){
		            c.drawCircle(x0+xmf, y0+ymf, rphob, OrbLine);
				}
	        	// While animating, the moons follow the animated day count. Otherwise they follow
	        	// hhrsmars, which is in whole hours, so they step once an hour and complete a turn
	        	// every 7.6 hours.
	        	if(pAnim) {
	        		alpha_phob = -dayyr*pi2/(7.6f) - Phob2012; 	        	
	        	}
	        	else {
	        		alpha_phob = -hhrsmars*pi2/(7.6f) - Phob2012; 	        	
	        	}
	        	xphob=xmf+(float)(pDirection*rphob*Math.cos(alpha_phob));
	        	yphob=ymf+(float)(rphob*Math.sin(alpha_phob));	                	
	        	// Filled and then outlined so the tiny disc stays visible; the integer dmoon/3
	        	// plus 1 keeps the radius at least one pixel.
	        	c.drawCircle(x0+xphob, y0+yphob, dmoon/3+1, SunCol );
	        	c.drawCircle(x0+xphob, y0+yphob, dmoon/3+1, OrbLine);
	        		
	        	//Deimos
	        	float rdeim=2.5f*dmars;
				if(pGrid){
		            c.drawCircle(x0+xmf, y0+ymf, rdeim, OrbLine);
				}
	        	if(pAnim) {
	        		alpha_deim = -dayyr*pi2/30.3f - Deim2012;     	       		
	        	}
	        	else {
	        		alpha_deim = -hhrsmars*pi2/30.3f - Deim2012; 	        	
	        	}
	        	xdeim=xmf+(float)(pDirection*rdeim*Math.cos(alpha_deim)); 
	        	ydeim=ymf+(float)(rdeim*Math.sin(alpha_deim));
	        	c.drawCircle(x0+xdeim, y0+ydeim, dmoon/5+1, MerCol );
	        	c.drawCircle(x0+xdeim, y0+ydeim, dmoon/5+1, OrbLine);
	        	
	        }
	        
	        // Quarter names sit where Earth is at days 0, about 91, 182 and 274: top, left, bottom
	        // and right of its orbit.
	        if(pTextSize !=1 && pSol==0) {// small 
		        c.drawText("JAN",x0-1.8f*pTextSize,y0-rearth,astroTxt);        
		        c.drawText("APR",x0-rearth-1.8f*pTextSize,0.8F*pTextSize+y0,astroTxt);                
		        c.drawText("JUL",x0,rearth+y0,astroTxt);        
		        c.drawText("OCT",rearth+x0,y0,astroTxt);	                
	        }
	        
		    //get actual position of earth
		    alpha_days = -dayyr*pi2/365f  - pihalf;
		    // Day 0 puts Earth at the top; dayyr 91.25 gives an angle of -pi, the left side, where
		    // APR is drawn.
		    xef=(float)(pDirection*rearth*Math.cos(alpha_days));
		    yef=(float)(rearth*Math.sin(alpha_days));
		    
			c.drawCircle(x0+xef, y0+yef, dearth, EarCol );
			c.drawCircle(x0+xef, y0+yef, dearth, OrbLine);
			
	  //24 hours        	    
		    if(pAnim) {
		   		// While animating, the wedge spins once per 6 animated days, which is every 3
		   		// frames.
		   		alpha_24hrs = dayyr*pi2/6 + pihalf; 	
		   	}   		   		
		   	else {
		    	// In normal mode the wedge turns once per 24 hours.
		    	alpha_24hrs = hrs_astro*pi2/24f + pihalf; //shift 90 degree
		    }

		    
		    // Subtracting alpha_days ties the wedge to the Sun–Earth line. With pDirection 1,
		    // hrs_astro 0 points the wedge straight away from the Sun and 12 points it at the Sun,
		    // whatever the day of the year.
		    alpha_24hrs += pihalf-pi2-alpha_days; //shift ecliptic vector + 90 degree
		   
		    // Negating x mirrors the angle; dearth-1 keeps the wedge's outer corners just inside
		    // the Earth disc.
		    x24=(float)(-pDirection*(dearth-1.0f)*Math.cos(alpha_24hrs));
		    y24=(float)((dearth-1.0f)*Math.sin(alpha_24hrs));
		     
		    // The second edge lies one hour (15 degrees) further on, so the wedge covers exactly
		    // one hour.
		    alpha_24plus = alpha_24hrs + pi2/24f;
		    x24p=(float)(-pDirection*(dearth-1.0f)*Math.cos(alpha_24plus));
		    y24p=(float)((dearth-1.0f)*Math.sin(alpha_24plus));		    
		    if(pSol == 0) {
			    // greenLogo has the default fill style, so this triangle from Earth's centre is
			    // filled; filling closes the path implicitly.
			    Path tz = new Path();
			    tz.moveTo(x0+xef, y0+yef);
			    tz.lineTo(x0+xef+x24,y0+yef+y24);
			    tz.lineTo(x0+xef+x24p,y0+yef+y24p);
			    tz.lineTo(x0+xef+x24p,y0+yef+y24p);
			    c.drawPath(tz,greenLogo);
		    }		
	        
		    
			//MOON
	        if(pSol == 0) {

				if(pGrid){
				  	c.drawCircle(x0+xef, y0+yef, rmoon, OrbLine);
				}				
	        	// The moon's angle counts days from LastNewMoon over a 27.3-day orbit around
	        	// Earth's current position.
	        	alpha_moon = - (dayyr-LastNewMoon)*pi2/(27.3F) - Moon2013;
	        	xmoon=(float)(pDirection*rmoon*Math.cos(alpha_moon));
	        	ymoon=(float)(rmoon*Math.sin(alpha_moon));	        	
	        	xmoon += xef; ymoon += yef;
		        // A black disc first hides orbit lines and the background, so the unlit part of
		        // the moon shows dark.
		        c.drawCircle(x0+xmoon, y0+ymoon, dmoon, blackBack);
		        moonRect = new RectF(x0+xmoon-dmoon, y0+ymoon-dmoon,x0+xmoon+dmoon,y0+ymoon+dmoon);

		        float moon_phase = 0f;
		        // The phase uses the integer day, not dayyr, so the drawn phase changes once a
		        // day.
		        if (pAnim) 
		            moon_phase = MoonPhase((int)yyear,dayanim);
		        else
		            moon_phase = MoonPhase((int)yyear,dayyear);
		        
		        // mp runs from 0 to 16. Values 0 and 16 fall to the default case and add no arc
		        // (new moon), and 8 adds the full disc.
		        int mp = (int) moon_phase;
		        
		        final Path path = new Path();    
		        // The vertical diameter is a zero-area contour. Each arc added below starts its
		        // own contour, and filling closes it with a chord.
		        path.moveTo(x0+xmoon, y0+ymoon+dmoon);
		        path.lineTo(x0+xmoon, y0+ymoon-dmoon);		    					    
		        
		        // Arc angles are degrees clockwise from the positive x axis. Case 4 starts at the
		        // bottom and sweeps back through the right to the top, lighting the right half;
		        // case 12 sweeps the other way, lighting the left half.
		        switch(mp) {		        	
		        	case 1:  path.addArc(moonRect,45,-90);  break;
		        	case 2:  path.addArc(moonRect,60,-120); break;
		        	case 3:  path.addArc(moonRect,75,-150); break;
		        	case 4:  path.addArc(moonRect,90,-180); break;
		        	case 5:  path.addArc(moonRect,100,-200);break;
		        	case 6:  path.addArc(moonRect,110,-220);break;
		        	case 7:  path.addArc(moonRect,145,-290);break;
		        	case 8:  path.addArc(moonRect,0,360);   break;
		        	case 9:  path.addArc(moonRect,35,290);  break;
		        	case 10: path.addArc(moonRect,70,220);  break;
		        	case 11: path.addArc(moonRect,80,200);  break;
		        	case 12: path.addArc(moonRect,90,180);  break;
		        	case 13: path.addArc(moonRect,105,150); break;
		        	case 14: path.addArc(moonRect,120,120); break;
		        	case 15: path.addArc(moonRect,135,90);  break;		        	
		        	default: break;
		        }
		        
		        c.drawPath(path,MooCol);
	        	                	
	        	c.drawCircle(x0+xmoon, y0+ymoon, dmoon, OrbLine); 
	       	
	        }	        
	        
		    if(pSol == 0) {		    
			    // In a tall area, names go above the area when the body is in the upper half and
			    // below it otherwise. They are offset by multiples of pTextSize so stacked names
			    // do not overlap, and leader lines join each name to its body.
			    if(xScale <= yScale){
			    	float ytx=y0-yScale*0.4f-20f;            	    	
			    	float ytxb=y0+yScale*0.4f;
			    	if(pTextSize !=1) {
			    		float ypos;
			    		// Mercury and Venus share the row chosen from Mercury's side, one text
			    		// line apart.
			    		if(ymef>0.0f)ypos=ytxb;else ypos=ytx;
			    		c.drawLine(x0+xmef, ypos-pTextSize, x0+xmef, y0+ymef, gridLine);
			    		c.drawText("mercury",x0+xmef,ypos-pTextSize,astroTxt);
	    				
			    		c.drawLine(x0+xvf, ypos, x0+xvf, y0+yvf, gridLine);
			    		c.drawText("venus",x0+xvf,ypos,astroTxt);
	    		
			    		if(yef > 0.0f)ypos=ytxb;else ypos=ytx;		            	    		
			    		c.drawLine(x0+xef, ypos+ pTextSize, x0+xef, y0+yef, gridLine);		            	    		
			    		c.drawText("earth",x0+xef,ypos+ pTextSize,astroTxt);
	    		
			    		c.drawLine(x0+xmoon, ypos+pTextSize*2, x0+xmoon, y0+ymoon, gridLine);		            	    		
			    		c.drawText("moon",x0+xmoon,ypos+pTextSize*2,astroTxt);
	    		
			    		if(ymf>0.0f)ypos=ytxb;else ypos=ytx;		            	    		
			    		c.drawLine(x0+xmf, ypos-pTextSize, x0+xmf, y0+ymf, gridLine);		            	    		
			    		c.drawText("mars",x0+xmf,ypos-pTextSize,astroTxt);
	        			
			    		c.drawLine(x0+xphob, ypos, x0+xphob, y0+yphob, gridLine);		            	    		
			    		c.drawText("phobos",x0+xphob,ypos,astroTxt);
	        			
			    		c.drawLine(x0+xdeim, ypos+pTextSize, x0+xdeim, y0+ydeim, gridLine);
			    		c.drawText("deimos",x0+xdeim,ypos+pTextSize,astroTxt);
			            	    	
			    	}
			    }
			    else {
			    	// In a wide area, names go to the right at 40% of the width; the Earth group
			    	// moves to the left edge when Earth is left of centre.
			    	float xtx=x0+xScale*0.4f;            	    	
			    	float xtxb=x0-xScale*0.5f;
			    	if(pTextSize !=1) {	    		
			    		c.drawLine(xtx-21, y0+ymef, x0+xmef, y0+ymef, gridLine);
			    		c.drawText("mercury",xtx-21,y0+ymef,astroTxt);
	    				
			    		c.drawLine(xtx-21, y0+yvf, x0+xvf, y0+yvf, gridLine);
			    		c.drawText("venus",xtx-21,y0+yvf,astroTxt);
	    		
			    		float xpos;
			    		if(xef < 0.0f)xpos=xtxb;else xpos=xtx;		            	    		
			    		c.drawLine(xpos- pTextSize, y0+yef, x0+xef, y0+yef, gridLine);		            	    		
			    		c.drawText("earth",xpos- pTextSize,y0+yef,astroTxt);
	    		
	    		
			    		c.drawLine(xpos, y0+ymoon, x0+xmoon, y0+ymoon, gridLine);		            	    		
			    		c.drawText(" moon",xpos,y0+ymoon,astroTxt);
	    		
			    		// The Mars group picks its side from Mars's x, half the width out, with
			    		// Phobos and Deimos one text step to the right of Mars.
			    		if(xmf<0.0f)xtx=x0-xScale*0.5f;else xtx=x0+xScale*0.5f;		            	    		
			    		c.drawLine(xtx- pTextSize, y0+ymf, x0+xmf, y0+ymf, gridLine);		            	    		
			    		c.drawText("mars",xtx- pTextSize,y0+ymf,astroTxt);	        	
			        		
			    		c.drawLine(xtx, y0+yphob, x0+xphob, y0+yphob, gridLine);		            	    		
			    		c.drawText(" phobos",xtx,y0+yphob,astroTxt);	        	
	        			
			    		c.drawLine(xtx+ pTextSize, y0+ydeim, x0+xdeim, y0+ydeim, gridLine);
			    		c.drawText(" deimos",xtx+ pTextSize,y0+ydeim,astroTxt);
			            	    	
			    	}
			    } 
		    }
	                	        
	        
	//JUPITER      	
		    if(pSol>=1) {        
		        // Outer planets appear only at the larger scales; 4329.63 is Jupiter's period in
		        // days.
		        if(pGrid){
		        	c.drawCircle(x0, y0, rjup, OrbLine);
		        }
		        //get actual position of jupiter
		       alpha_jupiter = -dayyr*pi2/4329.63f - Jup2012;
		       xjup=(float)(pDirection*rjup*Math.cos(alpha_jupiter));
		       yjup=(float)(rjup*Math.sin(alpha_jupiter));
		       c.drawCircle(x0+xjup, y0+yjup, djup, JupCol );	        	       
	//SATURN      	    
		       if(pGrid){
		    	   c.drawCircle(x0, y0, rsat, OrbLine);
		       }
		       //get actual position of saturn and rings
		       alpha_saturn = -dayyr*pi2/10752.9f - Sat2012;
		       xsat=(float)(pDirection*rsat*Math.cos(alpha_saturn));
		       ysat=(float)(rsat*Math.sin(alpha_saturn));
		       // Saturn is a ring disc of radius dring (twice the planet), then a lighter planet
		       // disc over it, then three dark 6-pixel circles. These cut gaps at the planet's
		       // edge and on either side of three quarters of the ring radius.
		       int dring2 = (dring*3)/4;
		       c.drawCircle(x0+xsat, y0+ysat, dring, SatCol);
		       c.drawCircle(x0+xsat, y0+ysat, dsat, SatRng );
		       c.drawCircle(x0+xsat, y0+ysat, dsat , SatSpc);
		       c.drawCircle(x0+xsat, y0+ysat, dring2-3,SatSpc );
		       c.drawCircle(x0+xsat, y0+ysat, 3+dring2, SatSpc );
	      
		       if(pTextSize !=1) {
		    	   	// Labels sit at a fixed height yTxtPos+40 above the origin, or the same
		    	   	// distance below, depending on the body's half.
		    	   	float ytx0=-yTxtPos-40;
		    	   	float ytx;
	             	if(xScale<=yScale){	        	
	             		if(yjup<0.0f)ytx=ytx0;else ytx=-ytx0;
	             		c.drawLine(x0+xjup, ytx, x0+xjup, y0+yjup, gridLine);
	             		c.drawText("jupiter",x0+xjup, ytx, astroTxt);      		
	             		if(ysat<0.0f)ytx=ytx0;else ytx=-ytx0;
		            	c.drawLine(x0+xsat, ytx, x0+xsat, y0+ysat, gridLine);
		            	c.drawText("saturn",x0+xsat, ytx, astroTxt);      		
	
	             	}
	             	else {
	             		// In a wide area, labels go at 80% of the left edge, shifted a further 50
	             		// px left for bodies left of centre, or mirrored to the right.
	             		float xtx0=leftMark*0.8f;
	             		float xtx;
	                	if(xjup<0.0f)xtx=xtx0-50;else xtx=-xtx0;
	             		c.drawLine(xtx, y0+yjup, x0+xjup, y0+yjup, gridLine);
	             		c.drawText("jupiter",xtx, y0+yjup, astroTxt);      	
	                	if(xsat<0.0f)xtx=xtx0-50;else xtx=-xtx0;
		            	c.drawLine(xtx, y0+ysat, x0+xsat, y0+ysat, gridLine);
		            	c.drawText("saturn",xtx, y0+ysat, astroTxt);      		
	
	             	}
		       }
		    }
	        
	        
	 //URANUS        
		    if(pSol>=2) {        
		        
		        if(pGrid){
		        	c.drawCircle(x0, y0, rura, OrbLine);
		        }
		        //get actual position of uranus
		       alpha_uranus = -dayyr*pi2/30663.0f - Ura2012;
		       xura=(float)(pDirection*rura*Math.cos(alpha_uranus));
		       yura=(float)(rura*Math.sin(alpha_uranus));
		       
		       c.drawCircle(x0+xura, y0+yura, dura, UraCol);
	//NEPTUNE        	
		       if(pGrid){
		        	c.drawCircle(x0, y0, rnep, OrbLine);
		       }
		       //get actual position of neptune	        
		       alpha_neptune = -dayyr*pi2/60152f - Nep2012;
		       xnep=(float)(pDirection*rnep*Math.cos(alpha_neptune));
		       ynep=(float)(rnep*Math.sin(alpha_neptune));	        
		       
		       c.drawCircle(x0+xnep, y0+ynep, dnep, NepCol);
	
		       
		        if(pTextSize !=1) {
		        	// These names sit 55 px beyond yTxtPos, outside the Jupiter and Saturn labels
		        	// at 40 px.
		        	float ytx0=-yTxtPos-55;
		        	float ytx;
		        	if(xScale<=yScale){	        	
		        		if(yura<0.0f)ytx=ytx0;else ytx=-ytx0;
		        		c.drawLine(x0+xura, ytx, x0+xura, y0+yura, gridLine);
		        		c.drawText("uranus",x0+xura, ytx, astroTxt);      		
		        		if(ynep<0.0f)ytx=ytx0;else ytx=-ytx0;
		        		c.drawLine(x0+xnep, ytx, x0+xnep, y0+ynep, gridLine);
		        		c.drawText("neptun",x0+xnep-25, ytx, astroTxt);
		        	}
		        	else {
		        		
		        		float xtx0=leftMark*0.9f;
		        		float xtx;	        		
		        		if(xura<0.0f)xtx=xtx0-50;else xtx=-xtx0;
		        		c.drawLine(xtx, y0+yura, x0+xura, y0+yura, gridLine);
		        		c.drawText("uranus",xtx, y0+yura, astroTxt);
		        		
		        		if(xnep<0.0f)xtx=xtx0-50;else xtx=-xtx0;
		        		c.drawLine(xtx, y0+ynep, x0+xnep, y0+ynep, gridLine);
		        		c.drawText("neptun",xtx, y0+ynep, astroTxt);
		        	}
		        	
		        }
		     }
	        
		    // Time goes below the centre and the date above it, each yTxtPos from y0; the time
		    // baseline is a further 10 px down.
		    showAstroTime(c, x0,(y0+yTxtPos)+10.0f);
		    showAstroDate(c, x0,y0-yTxtPos);

		  //drag point
		    xYaH =x0+xef+(x24+x24p)/2.6f;
		    // Anchor inside the day wedge: (x24+x24p)/2 would be the midpoint of its outer edge,
		    // and dividing by 2.6 instead puts the anchor about 77% of the way out. It is kept in
		    // canvas coordinates, and drawTouchPoint adds the shift back.
		    yYaH =y0+yef+(y24+y24p)/2.6f;    
		    
	    }
	    
	    
	    /**
	     * Maps a day of the year to a phase index. It counts days since a reference new moon (day
	     * -47 when y is 11, else -35), divides by the 29.53-day synodic month and keeps the
	     * fraction. The result 0.5 + 16*fraction lies in [0.5, 16.5). Example: y 12, day 100 gives
	     * 135/29.53 = 4.5716, fraction 0.5716, result 9.65, index 9.
	     */
	    float MoonPhase(int y, int dy) {
	        int lnm = 0;
	        
	         if(y == 11) lnm = -47;
	         else lnm = -35;
	     
	        double jd = (dy-lnm)/29.53f;
	        int ijd =(int) jd;
	        jd = jd - ijd;
	        
	        return (float)(0.5+16f*jd);
	    }
	  
	    
	    /**
	     * Resets the clock fields to default values; it is called only from the reset path, before
	     * the defaults are written back to preferences.
	     */
	    void setDefaults() { 
	         pSelClock=8;pDirection=1; pHandDiff=-1;	         
	         pStepsHour=60; pStepsMin=60; pStepsSec=30;	         
	         pTimeAdjHrs=0.0f; pLineWidth=4; pTextSize=30; pBackgID=1;	        
	         pTouch=true; pSecHand=true; pClockSize=0.8f; pOffSet=0.0f;    	               
	    }
	    
	    
	    /**
	     * Draws num+1 dots of radius 4 around a circle, starting straight down (pi/2, since y
	     * grows downward); the first and last dots fall on the same spot.
	     */
	    void drawVariMarks(Canvas c, float x, float y, int rad, int num, Paint color) {	    
		    float alpha0=pihalf;	    
			float alpha,xm,ym;
			float delta=pi2/num;
			for(int i=0; i<=num; i++){
				alpha=alpha0+i*delta;
				xm=(float)(rad*Math.cos(alpha));
				ym=(float)(rad*Math.sin(alpha));
				c.drawCircle(x+xm, y+ym, 4, color);
			}
	    }
	    /**
	     * Places dots at i*delta past straight down for i from 1 to num/4-1, each mirrored into
	     * all four quadrants, so the axis points get none. With num 12, n4 is 3, i takes 1 and 2,
	     * and 8 dots are drawn.
	     */
	    void drawVariNewMarks(Canvas c, float x, float y, int rad, int num, Paint color) {	    
		    float alpha0=pihalf;
		   
			float alpha,xm,ym;
			float delta=pi2/num;
			int n4 =  num/4;
		
			for(int i=1; i<n4; i++){
				alpha=alpha0+i*delta;
				xm=(float)(rad*Math.cos(alpha));
				ym=(float)(rad*Math.sin(alpha));				
				c.drawPoint(x+xm, y+ym, color);
				c.drawPoint(x-xm, y-ym, color);
				c.drawPoint(x+xm, y-ym, color);
				c.drawPoint(x-xm, y+ym, color);				
			}
	    }	
	    
	    /**
	     * Draws rays from the centre at num/4+1 angles across a quarter turn from straight down,
	     * each mirrored into the four quadrants. With num 24 that is 7 angles and 28 lines, with
	     * the axis rays overlapping.
	     */
	    void drawTimeZones(Canvas c, float x, float y, int start, int rad, int num, Paint color) {	    
		    float alpha0=pihalf;		    
			float alpha,xm,ym;
			float delta=pi2/num;
			int n4 =  num/4;
		
			for(int i=0; i<=n4; i++){
				alpha=alpha0+i*delta;
				xm=(float)(rad*Math.cos(alpha));
				ym=(float)(rad*Math.sin(alpha));				
				c.drawLine(x, y, x+xm, y+ym, color);
		    	c.drawLine(x, y, x-xm, y-ym, color);	
		    	c.drawLine(x, y, x+xm, y-ym, color);
		    	c.drawLine(x, y, x-xm, y+ym, color);				
			}	    	
	    }	    
	    
	    
	    /**
	     * Draws 10-pixel ticks across the circle every 360/num degrees, skipping every third
	     * position. With num 12 that gives 8 ticks and leaves the four axis points clear, where
	     * drawAstroHands writes the quarter month names.
	     */
	    void drawMonthMarks(Canvas c, float x, float y, int rad, int num, Paint color) {
	    	int d=5;
		    float alpha0=pihalf;
			float alpha,xm,ym,xmm,ymm;			
			float delta=pi2/num;
			for(int i=1; i<=num; i++){
				if((i%3)>0) {
					alpha=alpha0+i*delta;
					xm=(float)((rad-d)*Math.cos(alpha));
					ym=(float)((rad-d)*Math.sin(alpha));
					xmm=(float)((rad+d)*Math.cos(alpha));
					ymm=(float)((rad+d)*Math.sin(alpha));
					c.drawLine(x + xm, y + ym, x + xmm, y + ymm, color);							
				}
			}
	    }	    
	    
	    
	    /**
	     * Draws ticks of length diff pointing inward from the four compass points of a circle of
	     * radius rad.
	     */
	    void drawTTMarks(Canvas c, float x, float y, int rad, int diff, Paint color) {
	    	c.drawLine(x, y-rad,x,y-rad+diff, color);
	    	c.drawLine(rad+x-diff, y, x+rad, y, color);
	    	c.drawLine(x, rad+y-diff, x, y+rad, color);
	    	c.drawLine(x-rad, y, x-rad+diff, y, color);
	    }	 
	    
	    
	    /**
	     * Draws ticks 8 px long centred on the four compass points of the circle.
	     */
	    void drawMarks(Canvas c, float x, float y, int rad, Paint color) {
	    	int d=4;
	    	c.drawLine(x, y-rad-d,x,y-rad+d, color);
	    	c.drawLine(rad+x-d, y, x+rad+d, y, color);
	    	c.drawLine(x, rad+y-d, x, y+rad+d, color);
	    	c.drawLine(x-rad-d, y, x-rad+d, y, color);
	    }	
	    
	    /**
	     * Same as drawMarks, but with a caller-chosen half-length d.
	     */
	    void draw4Marks(Canvas c, float x, float y, int rad, int d, Paint color) {
	    	c.drawLine(x, y-rad-d,x,y-rad+d, color);
	    	c.drawLine(rad+x-d, y, x+rad+d, y, color);
	    	c.drawLine(x, rad+y-d, x, y+rad+d, color);
	    	c.drawLine(x-rad-d, y, x-rad+d, y, color);	    	
	    }
	    
	    //draw vertical time lines
		void drawVertiLines(Canvas c, float x , float y, float scal, float width, int num,Paint color) {
			// Draws num+1 vertical lines from x across scal at a spacing of scal/num, each
			// overhanging y and y+width by half a spacing. For example, scal 240 with num 12 gives
			// a spacing of 20 and a 10 px overhang.
			float dist=(scal/num);
			float extend=dist*0.5f;
			c.drawLine(x,y-extend,x,y+width+extend, color);
        	for (int i=1; i<=num; i=i+1) {
        		float xx=x+i*dist;	        		
        		c.drawLine(xx, y-extend, xx, y+width+extend, color);
        	}             	
		}  		            	
		
		//draw horizontal time lines
		void drawHorizLines(Canvas c, float x , float y, float scal, float width, int num,Paint color) {
			// Draws num+1 horizontal lines at a spacing of scal/num, each running from x to
			// x+width and extended by 40% of a spacing at both ends.
			float dist=(scal/num);
			float extend=dist*0.4f;
			c.drawLine(x-extend,y,x+width+extend,y,color);
        	for (int i=1; i<=num; i=i+1) {
        		float yy=y+i*dist;	        		
        		c.drawLine(x-extend, yy, x+width+extend, yy, color);
        	}             	
		}  
		
	    /**
	     * Draws day, month and year on one baseline, spaced by multiples of pTextSize; during the
	     * animation the running day counter replaces the date.
	     */
	    void showAstroDate(Canvas c, float xPos, float yPos) {
		      if(pTextSize !=1) {
				      if (pAnim) showDays(c, xPos, yPos);
				      else {
				    	 c.drawText(d,xPos-2.4F*pTextSize,yPos,astroTxt);		            	         
				         c.drawText(mo,xPos-pTextSize,yPos,astroTxt);
				         c.drawText(y,1.2F*pTextSize+xPos,yPos,astroTxt);
				      }	    	  
		      }
	    }	    
		 
		/**
		 * Shows the animated day number one text line above the date position.
		 */
		void showDays(Canvas c, float xPos, float yPos) {
		      c.drawText("DAY: "+dayanim,xPos-pTextSize*2,yPos-pTextSize,astroTxt);       
		}		 	    
	    
	    
	    //Digital Time
		void showAstroTime(Canvas c, float xPos, float yPos) {
	
		      // Hidden while the animation runs. amPM must be called first because it sets ampm,
		      // which is drawn last.
		      if(pTextSize !=1 && !pAnim) {
		    	 String h24s = amPM(h24);
		    	  
		    	 c.drawText(h24s,xPos-pTextSize*2,yPos,astroTxt);
		         c.drawText(m,xPos-0.5f*pTextSize,yPos,astroTxt);
		         c.drawText(s,pTextSize+xPos,yPos,astroTxt);	
		         c.drawText(" "+ampm,pTextSize*2+xPos,yPos,astroTxt);
		      }	    	  
		}	
		
		 /**
		  * Formats an hour as two digits. In 12-hour mode it also sets the ampm field that
		  * showAstroTime draws: hours 12 to 23 become PM with h%12, so 13 shows as 01 PM, and
		  * hours 0 to 11 are AM unchanged.
		  */
		 String amPM(int h) {
		    	String h24s;
		    	// Cleared on each call, so switching back to 24-hour mode drops the old suffix.
		    	ampm="";   	
		    	  
		    	 int h24=h;
		    	 
		    	 if(pAMPM==12){
			        	if(h>=12){
			        		ampm="PM";
			        		h24=h%12;
			        	}
			        	else ampm="AM";
		    	 }
		    	 if(h24<10){ h24s="0"+String.valueOf(h24);}
		    	 else  h24s = String.valueOf(h24);
		    	  
		    	return h24s;
		    }
	    
	    
	    
	    
		/**
		 * The baseline sits on the bottom screen edge, and -x_trans maps back to the left screen
		 * edge, so the line stays in the lower-left corner whatever the parallax shift.
		 */
		void drawFullAstroLogoText(Canvas c,String name){ 
			if(pLogo) {
				int xPos = (-(int)x_trans);			
				int yPos = (int)(mHeight/2.0f);
			
			    String left=vern + name + "  (swiss+made)  "+artwsw;
			    c.drawText(left,xPos,yPos,swissLogo);		
			    
	 		}
		 }  
			  
		/**
		 * Draws the label 20 px right of and 40 px above the finger, and a triangle of lines
		 * joining the label point, a point halfway along the label's row and the Earth anchor. A
		 * red dot marks the anchor. Callers pass screen coordinates, after the canvas shift has
		 * been undone.
		 */
		void YouAreHereTouch(Canvas c, String you, float xHere, float yHere, float xYou, float yYou){
		      	float xPos=xYou+20;float yPos=yYou-40;
		      	float xMiddle=(xPos+xHere)/2;
		      	c.drawLine(xPos, yPos, xMiddle, yPos, greenLogo);
		      	c.drawLine(xMiddle, yPos, xHere, yHere, greenLogo);
		      	c.drawLine(xPos, yPos, xHere, yHere, greenLogo);
		      	c.drawCircle(xHere, yHere, 3, redMark);
		      	c.drawText(you, xPos, yPos, greenLogo);
		}  	


		
	      /**
	       * Draws rays from the centre at num/4+1 angles from 0 to a quarter turn, each mirrored
	       * into four quadrants. num 60 gives 16 angles six degrees apart and 64 lines, with the
	       * axis rays repeated. A thin gridLine cross is drawn over them.
	       */
	      void drawSunBeams(Canvas c, float x, float y, int start, int rad, int num, Paint color) {
		    	float alpha0=0;
		    	float alpha,xm,ym;	    
		    	float delta=pi2/num;
		    	int n4 = num/4;
		    	for(int i=0; i<=n4; i++){
		    		alpha=alpha0+i*delta;	    
		    		xm=(float)(rad*Math.cos(alpha));
		    		ym=(float)(rad*Math.sin(alpha));	    
		    		c.drawLine(x, y, x+xm, y+ym, color);
		        	c.drawLine(x, y, x-xm, y-ym, color);	    		        	        	
		        	c.drawLine(x, y, x+xm, y-ym, color);
		        	c.drawLine(x, y, x-xm, y+ym, color);
		    	}
		    	c.drawLine(x,y-rad,x,y+rad, gridLine);
		    	c.drawLine(x-rad,y,x+rad,y, gridLine);	    
		    }
		    
		  //drag TOUCH 	    
		    void drawTouchPoint(Canvas c) {
		    	// Draw the point highlight if it is being touched
		        if (pTouch && mTouchX >= 0 && mTouchY >= 0) {
		            // xYaH and yYaH are canvas coordinates; adding x_trans and mCenterY converts
		            // them to the screen coordinates that touch events use, which holds while
		            // left_right and up_down stay 0.
		            YouAreHereTouch(c, "You are here", xYaH+x_trans, yYaH+mCenterY, mTouchX, mTouchY);            
		        }
		    }	    
		    
		    /**
		     * Returns the package's versionName, or "." when the package manager cannot find this
		     * package.
		     */
		    String getVersion() {
		    	String vn=".";
			   	 try {
			         vn = astroClock.this.getPackageManager().getPackageInfo(astroClock.this.getPackageName(), 0).versionName;
			     } catch (PackageManager.NameNotFoundException e) {
			         vn=".";
			     }
			   	 return vn;
		    }
	}
}
