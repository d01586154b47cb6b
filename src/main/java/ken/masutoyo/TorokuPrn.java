/*
 * Shows a scrollable form of 27 label-and-button rows, nine printer models with slots A, B and C
 * each, where every button displays a value held in a matching Bt field. onCreate builds all views
 * in code, sizes them from Aken.wWidth and copies the Bt values onto the buttons. Tapping a slot
 * button starts DeviceList for a result with that slot's request code, and onActivityResult writes
 * the returned address onto the same button. Values reach Bt again only when the close button is
 * tapped, which copies every button's text back with spaces removed and finishes the activity.
 */
package ken.masutoyo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class TorokuPrn extends Activity implements View.OnClickListener {
	/**
	 * Request codes 1 to 27, one per slot button; each is passed to startActivityForResult in
	 * onClick and matched again in the onActivityResult switch, so every value must stay unique or
	 * a returned address would land on the wrong button.
	 */
	private static final int RQ_BLM_A=1;
	private static final int RQ_BLM_B=2;
	private static final int RQ_BLM_C=3;
	private static final int RQ_MPU_A=4;
	private static final int RQ_MPU_B=5;
	private static final int RQ_MPU_C=6;
	private static final int RQ_PD_A=7;
	private static final int RQ_PD_B=8;
	private static final int RQ_PD_C=9;
	private static final int RQ_RJ3_A=10;
	private static final int RQ_RJ3_B=11;
	private static final int RQ_RJ3_C=12;
	private static final int RQ_SMT_A=13;
	private static final int RQ_SMT_B=14;
	private static final int RQ_SMT_C=15;
	private static final int RQ_SML_A=16;
	private static final int RQ_SML_B=17;
	private static final int RQ_SML_C=18;
	private static final int RQ_SMS_A=19;
	private static final int RQ_SMS_B=20;
	private static final int RQ_SMS_C=21;
	private static final int RQ_SM1_A=22;
	private static final int RQ_SM1_B=23;
	private static final int RQ_SM1_C=24;
	private static final int RQ_BP_A=25;
	private static final int RQ_BP_B=26;
	private static final int RQ_BP_C=27;

	/**
	 * Static fields holding the 27 slot buttons plus the close button; onCreate assigns fresh
	 * views to them each time it runs, and onClick identifies the tapped button by comparing
	 * references against them.
	 */
	static Button blmAB,blmBB,blmCB,mpuAB,mpuBB,mpuCB,
		p24AB,p24BB,p24CB,rj3AB,rj3BB,rj3CB,
		smtAB,smtBB,smtCB,smlAB,smlBB,smlCB,smsAB,smsBB,smsCB,sm1AB,sm1BB,sm1CB,
		bpAB,bpBB,bpCB,clsB;
	/**
	 * Row height in pixels for every label and button; like BW and LW, the value here is only a
	 * starting value, since onCreate recomputes all three from the screen width before any view is
	 * sized.
	 */
	static int BH=70;
	static int BW=300;	// デバイスリストボタン幅
	static int LW=180;	// プリンタ名ラベル幅
	/**
	 * Text sizes copied from Aken in onCreate: fsize for the address buttons, ksize for the
	 * labels, the blank row and the close button.
	 */
	static float fsize=20,ksize=18;

    /**
     * Builds the whole form in code with no layout resource, and must finish computing BH, BW and
     * LW before any setLLParams call, because those helpers read the static sizes at the moment
     * they are called.
     */
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Title removal has to be requested before setContentView below, as the platform rejects
        // window feature requests once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // These overwrite the static defaults each time the screen is created.
        fsize=Aken.fsize;
        ksize=Aken.ksize;
        // Sizes scale with Aken.wWidth; for a width of 480 this gives BH = 69 (69.6 truncated), BW
        // = 300 and LW = 180, so label plus button fill the width exactly because LW is the
        // remainder.
        BH=(int)((double)Aken.wWidth*0.145);	// ボタンの高さ
        BW=(int)((double)Aken.wWidth*0.625);	// デバイスリストボタン幅
        LW=Aken.wWidth-BW;	// プリンタ名ラベル幅
        // Wider screens switch to a smaller height factor: at 720 the height is 99 (99.36
        // truncated) instead of 104, while BW becomes 450 and LW 270.
        if(Aken.wWidth>640) BH=(int)((double)Aken.wWidth*0.138);

        // mLL0 is the fixed outer column; mLL holds all device rows and is wrapped in mSV so only
        // the rows scroll.
        LinearLayout mLL0=new LinearLayout(this);
        mLL0.setOrientation(LinearLayout.VERTICAL);
        LinearLayout mLL=new LinearLayout(this);
        mLL.setOrientation(LinearLayout.VERTICAL);
        ScrollView mSV=new ScrollView(this);

        // The close button is added to mLL0 ahead of the ScrollView, so it stays pinned at the top
        // while the rows scroll beneath it.
        clsB=new Button(this);
        mLL0.addView(clsB);
        mLL0.addView(mSV);
		mSV.addView(mLL);
        // Content is set before mLL has any children; rows added later still appear because mLL is
        // already part of the attached hierarchy.
        setContentView(mLL0);

        // One button per slot; their text becomes the stored value further down, and
        // onActivityResult replaces it after a pick.
        blmAB=new Button(this); blmBB=new Button(this); blmCB=new Button(this); 
        sm1AB=new Button(this); sm1BB=new Button(this); sm1CB=new Button(this); 
        mpuAB=new Button(this); mpuBB=new Button(this); mpuCB=new Button(this); 
        p24AB=new Button(this); p24BB=new Button(this); p24CB=new Button(this); 
        rj3AB=new Button(this); rj3BB=new Button(this); rj3CB=new Button(this); 
        smtAB=new Button(this); smtBB=new Button(this); smtCB=new Button(this); 
        smlAB=new Button(this); smlBB=new Button(this); smlCB=new Button(this);         
        smsAB=new Button(this); smsBB=new Button(this); smsCB=new Button(this);         
        bpAB=new Button(this); bpBB=new Button(this); bpCB=new Button(this);         

        // Static model labels for the left column, one per slot; unlike the buttons they are
        // locals, as nothing reads them after layout.
        TextView blmAL=new TextView(this); TextView blmBL=new TextView(this); TextView blmCL=new TextView(this);
        TextView sm1AL=new TextView(this); TextView sm1BL=new TextView(this); TextView sm1CL=new TextView(this);
        TextView mpuAL=new TextView(this); TextView mpuBL=new TextView(this); TextView mpuCL=new TextView(this);
        TextView p24AL=new TextView(this); TextView p24BL=new TextView(this); TextView p24CL=new TextView(this);
        TextView rj3AL=new TextView(this); TextView rj3BL=new TextView(this); TextView rj3CL=new TextView(this);
        TextView smtAL=new TextView(this); TextView smtBL=new TextView(this); TextView smtCL=new TextView(this);
        TextView smlAL=new TextView(this); TextView smlBL=new TextView(this); TextView smlCL=new TextView(this);
        TextView smsAL=new TextView(this); TextView smsBL=new TextView(this); TextView smsCL=new TextView(this);
        TextView bpAL=new TextView(this); TextView bpBL=new TextView(this); TextView bpCL=new TextView(this);
        // dmy holds a single full-width space and fills a blank row of height BH below the last
        // device row.
        TextView dmy=new TextView(this);

        // Tapping this button is the only path in this class that saves picked addresses to Bt.
        clsB.setText("閉じる");
        blmAL.setText(" BLM-80    A"); blmBL.setText(" BLM-80    B"); blmCL.setText(" BLM-80    C");
        sm1AL.setText(" SM1-21    A"); sm1BL.setText(" SM1-21    B"); sm1CL.setText(" SM1-21    C");
        mpuAL.setText(" MPU-L465  A"); mpuBL.setText(" MPU-L465  B"); mpuCL.setText(" MPU-L465  C");
        p24AL.setText(" PD-24     A"); p24BL.setText(" PD-24     B"); p24CL.setText(" PD-24     C");
        rj3AL.setText(" RJ-3050   A"); rj3BL.setText(" RJ-3050   B"); rj3CL.setText(" RJ-3050   C");
        smtAL.setText(" SM-T300   A"); smtBL.setText(" SM-T300   B"); smtCL.setText(" SM-T300   C");
        smlAL.setText(" SM-L200   A"); smlBL.setText(" SM-L200   B"); smlCL.setText(" SM-L200   C");
        smsAL.setText(" SM-S210   A"); smsBL.setText(" SM-S210   B"); smsCL.setText(" SM-S210   C");
        bpAL.setText(" BP-100   A");   bpBL.setText(" BP-100   B");   bpCL.setText(" BP-100   C");
        
        dmy.setText("　");
 
        // The close button uses the label size ksize, while the address buttons below use fsize.
        clsB.setTextSize(ksize);

        blmAB.setTextSize(fsize);blmBB.setTextSize(fsize);blmCB.setTextSize(fsize);
        sm1AB.setTextSize(fsize);sm1BB.setTextSize(fsize);sm1CB.setTextSize(fsize);
        mpuAB.setTextSize(fsize);mpuBB.setTextSize(fsize);mpuCB.setTextSize(fsize);
        p24AB.setTextSize(fsize);p24BB.setTextSize(fsize);p24CB.setTextSize(fsize);
        rj3AB.setTextSize(fsize);rj3BB.setTextSize(fsize);rj3CB.setTextSize(fsize);
        smtAB.setTextSize(fsize);smtBB.setTextSize(fsize);smtCB.setTextSize(fsize); 
        smlAB.setTextSize(fsize);smlBB.setTextSize(fsize);smlCB.setTextSize(fsize);  
        smsAB.setTextSize(fsize);smsBB.setTextSize(fsize);smsCB.setTextSize(fsize);  
        bpAB.setTextSize(fsize);bpBB.setTextSize(fsize);bpCB.setTextSize(fsize);  

        blmAL.setTextSize(ksize);blmBL.setTextSize(ksize);blmCL.setTextSize(ksize);
        sm1AL.setTextSize(ksize);sm1BL.setTextSize(ksize);sm1CL.setTextSize(ksize);
        mpuAL.setTextSize(ksize);mpuBL.setTextSize(ksize);mpuCL.setTextSize(ksize);
        p24AL.setTextSize(ksize);p24BL.setTextSize(ksize);p24CL.setTextSize(ksize);
        rj3AL.setTextSize(ksize);rj3BL.setTextSize(ksize);rj3CL.setTextSize(ksize);
        smtAL.setTextSize(ksize);smtBL.setTextSize(ksize);smtCL.setTextSize(ksize);
        smlAL.setTextSize(ksize);smlBL.setTextSize(ksize);smlCL.setTextSize(ksize);
        smsAL.setTextSize(ksize);smsBL.setTextSize(ksize);smsCL.setTextSize(ksize);
        bpAL.setTextSize(ksize);bpBL.setTextSize(ksize);bpCL.setTextSize(ksize);
        dmy.setTextSize(ksize);

        // The close button gets the label width LW, not the wider BW, so it spans only part of the
        // screen width.
        setLLParamsLW(clsB);
        // Every address button is BW by BH and sits to the right of its LW-wide label, so each row
        // totals exactly Aken.wWidth.
        setLLParamsBW(blmAB);setLLParamsBW(blmBB);setLLParamsBW(blmCB);
        setLLParamsBW(sm1AB);setLLParamsBW(sm1BB);setLLParamsBW(sm1CB);
        setLLParamsBW(mpuAB);setLLParamsBW(mpuBB);setLLParamsBW(mpuCB);
        setLLParamsBW(p24AB);setLLParamsBW(p24BB);setLLParamsBW(p24CB);
        setLLParamsBW(rj3AB);setLLParamsBW(rj3BB);setLLParamsBW(rj3CB);
        setLLParamsBW(smtAB);setLLParamsBW(smtBB);setLLParamsBW(smtCB); 
        setLLParamsBW(smlAB);setLLParamsBW(smlBB);setLLParamsBW(smlCB);  
        setLLParamsBW(smsAB);setLLParamsBW(smsBB);setLLParamsBW(smsCB);
        setLLParamsBW(bpAB);setLLParamsBW(bpBB);setLLParamsBW(bpCB);

        setLLParamsLW(blmAL);setLLParamsLW(blmBL);setLLParamsLW(blmCL);
        setLLParamsLW(sm1AL);setLLParamsLW(sm1BL);setLLParamsLW(sm1CL);
        setLLParamsLW(mpuAL);setLLParamsLW(mpuBL);setLLParamsLW(mpuCL);
        setLLParamsLW(p24AL);setLLParamsLW(p24BL);setLLParamsLW(p24CL);
        setLLParamsLW(rj3AL);setLLParamsLW(rj3BL);setLLParamsLW(rj3CL);
        setLLParamsLW(smtAL);setLLParamsLW(smtBL);setLLParamsLW(smtCL);
        setLLParamsLW(smlAL);setLLParamsLW(smlBL);setLLParamsLW(smlCL);
        setLLParamsLW(smsAL);setLLParamsLW(smsBL);setLLParamsLW(smsCL);
        setLLParamsLW(bpAL);setLLParamsLW(bpBL);setLLParamsLW(bpCL);
        setLLParamsLW(dmy);

       
        // One row container per slot plus sLL0a for the blank row; the letters and digits in their
        // names only follow creation, not display order.
        LinearLayout sLL1=new LinearLayout(this); LinearLayout sLL2=new LinearLayout(this);
        LinearLayout sLL3=new LinearLayout(this); LinearLayout sLL4=new LinearLayout(this);
        LinearLayout sLL5=new LinearLayout(this); LinearLayout sLL6=new LinearLayout(this);
        LinearLayout sLL7=new LinearLayout(this); LinearLayout sLL8=new LinearLayout(this);
        LinearLayout sLL9=new LinearLayout(this); 
        LinearLayout sLLa=new LinearLayout(this); LinearLayout sLLb=new LinearLayout(this); 
        LinearLayout sLLc=new LinearLayout(this); LinearLayout sLLd=new LinearLayout(this); 
        LinearLayout sLLe=new LinearLayout(this); LinearLayout sLLf=new LinearLayout(this); 
        LinearLayout sLLg=new LinearLayout(this); LinearLayout sLLh=new LinearLayout(this); 
        LinearLayout sLLi=new LinearLayout(this); LinearLayout sLLj=new LinearLayout(this); 
        LinearLayout sLLk=new LinearLayout(this); LinearLayout sLLl=new LinearLayout(this); 
        LinearLayout sLLm=new LinearLayout(this); LinearLayout sLLn=new LinearLayout(this); 
        LinearLayout sLLo=new LinearLayout(this); LinearLayout sLL0a=new LinearLayout(this);       
        // Rows are horizontal so label and button sit side by side; the outer mLL stacks the rows
        // vertically.
        sLL1.setOrientation(LinearLayout.HORIZONTAL);sLL2.setOrientation(LinearLayout.HORIZONTAL);
        sLL3.setOrientation(LinearLayout.HORIZONTAL);sLL4.setOrientation(LinearLayout.HORIZONTAL);
        sLL5.setOrientation(LinearLayout.HORIZONTAL);sLL6.setOrientation(LinearLayout.HORIZONTAL);
        sLL7.setOrientation(LinearLayout.HORIZONTAL);sLL8.setOrientation(LinearLayout.HORIZONTAL);
        sLL9.setOrientation(LinearLayout.HORIZONTAL);
        sLLa.setOrientation(LinearLayout.HORIZONTAL);sLLb.setOrientation(LinearLayout.HORIZONTAL);
        sLLc.setOrientation(LinearLayout.HORIZONTAL);sLLd.setOrientation(LinearLayout.HORIZONTAL);
        sLLe.setOrientation(LinearLayout.HORIZONTAL);sLLf.setOrientation(LinearLayout.HORIZONTAL);
        sLLg.setOrientation(LinearLayout.HORIZONTAL);sLLh.setOrientation(LinearLayout.HORIZONTAL);
        sLLi.setOrientation(LinearLayout.HORIZONTAL);sLLj.setOrientation(LinearLayout.HORIZONTAL);       
        sLLk.setOrientation(LinearLayout.HORIZONTAL);sLLl.setOrientation(LinearLayout.HORIZONTAL);       
        sLLm.setOrientation(LinearLayout.HORIZONTAL);sLLn.setOrientation(LinearLayout.HORIZONTAL);       
        sLLo.setOrientation(LinearLayout.HORIZONTAL);sLL0a.setOrientation(LinearLayout.HORIZONTAL);       

        // Each row adds its label first and button second, so the label is on the left.
        sLL1.addView(blmAL); sLL1.addView(blmAB); 
        sLL2.addView(blmBL); sLL2.addView(blmBB);
        sLL3.addView(blmCL); sLL3.addView(blmCB); 
        sLL4.addView(mpuAL); sLL4.addView(mpuAB); 
        sLL5.addView(mpuBL); sLL5.addView(mpuBB); 
        sLL6.addView(mpuCL); sLL6.addView(mpuCB); 
        sLL7.addView(p24AL); sLL7.addView(p24AB); 
        sLL8.addView(p24BL); sLL8.addView(p24BB); 
        sLL9.addView(p24CL); sLL9.addView(p24CB);        
        sLLa.addView(rj3AL); sLLa.addView(rj3AB); 
        sLLb.addView(rj3BL); sLLb.addView(rj3BB); 
        sLLc.addView(rj3CL); sLLc.addView(rj3CB);         
        sLLd.addView(smtAL); sLLd.addView(smtAB); 
        sLLe.addView(smtBL); sLLe.addView(smtBB); 
        sLLf.addView(smtCL); sLLf.addView(smtCB);         
        sLLg.addView(smlAL); sLLg.addView(smlAB); 
        sLLh.addView(smlBL); sLLh.addView(smlBB); 
        sLLi.addView(smlCL); sLLi.addView(smlCB);    
        sLLj.addView(smsAL); sLLj.addView(smsAB); 
        sLLk.addView(smsBL); sLLk.addView(smsBB); 
        sLLl.addView(smsCL); sLLl.addView(smsCB);
        // The sm1 rows are filled here and shown after the sms rows, though their views were
        // created second.
        sLLm.addView(sm1AL); sLLm.addView(sm1AB); 
        sLLn.addView(sm1BL); sLLn.addView(sm1BB); 
        sLLo.addView(sm1CL); sLLo.addView(sm1CB);   
        // sLLp to sLLr never get setOrientation; they still lay out side by side because a
        // LinearLayout is horizontal by default.
        LinearLayout sLLp=new LinearLayout(this); LinearLayout sLLq=new LinearLayout(this);
        LinearLayout sLLr=new LinearLayout(this);
        sLLp.addView(bpAL); sLLp.addView(bpAB);
        sLLq.addView(bpBL); sLLq.addView(bpBB);
        sLLr.addView(bpCL); sLLr.addView(bpCB);
        // The blank row holds only dmy, LW wide, leaving the button column empty.
        sLL0a.addView(dmy); 
      

        // Display order top to bottom: blm, mpu, p24, rj3, smt, sml, sms, sm1, bp, then the blank
        // row; this differs from the order in which the views were created.
        mLL.addView(sLL1);   mLL.addView(sLL2);
        mLL.addView(sLL3);   mLL.addView(sLL4);
        mLL.addView(sLL5);   mLL.addView(sLL6);
        mLL.addView(sLL7);   mLL.addView(sLL8);
        mLL.addView(sLL9);   mLL.addView(sLLa);
        mLL.addView(sLLb);   mLL.addView(sLLc);
        mLL.addView(sLLd);   mLL.addView(sLLe);
        mLL.addView(sLLf);   mLL.addView(sLLg);
        mLL.addView(sLLh);   mLL.addView(sLLi);
        mLL.addView(sLLj);   mLL.addView(sLLk);
        mLL.addView(sLLl);   mLL.addView(sLLm);
        mLL.addView(sLLn);   mLL.addView(sLLo);
        mLL.addView(sLLp);   mLL.addView(sLLq);
        mLL.addView(sLLr);
        mLL.addView(sLL0a);
    
        // The activity handles clicks for all 28 buttons itself; onClick tells them apart by
        // reference.
        clsB.setOnClickListener(this);
        blmAB.setOnClickListener(this); blmBB.setOnClickListener(this); blmCB.setOnClickListener(this);
        sm1AB.setOnClickListener(this); sm1BB.setOnClickListener(this); sm1CB.setOnClickListener(this);
        mpuAB.setOnClickListener(this); mpuBB.setOnClickListener(this); mpuCB.setOnClickListener(this);
        p24AB.setOnClickListener(this); p24BB.setOnClickListener(this); p24CB.setOnClickListener(this);
        rj3AB.setOnClickListener(this); rj3BB.setOnClickListener(this); rj3CB.setOnClickListener(this);
        smtAB.setOnClickListener(this); smtBB.setOnClickListener(this); smtCB.setOnClickListener(this);
        smlAB.setOnClickListener(this); smlBB.setOnClickListener(this); smlCB.setOnClickListener(this);
        smsAB.setOnClickListener(this); smsBB.setOnClickListener(this); smsCB.setOnClickListener(this);
        bpAB.setOnClickListener(this); bpBB.setOnClickListener(this); bpCB.setOnClickListener(this);
        
        // Buttons start with the current Bt values, so an untouched slot is written back
        // unchanged, apart from space removal, when close is tapped.
        blmAB.setText(Bt.blmAadr); blmBB.setText(Bt.blmBadr); blmCB.setText(Bt.blmCadr); 
        sm1AB.setText(Bt.sm1Aadr); sm1BB.setText(Bt.sm1Badr); sm1CB.setText(Bt.sm1Cadr); 
        mpuAB.setText(Bt.mpuAadr); mpuBB.setText(Bt.mpuBadr); mpuCB.setText(Bt.mpuCadr); 
        p24AB.setText(Bt.p24Aadr); p24BB.setText(Bt.p24Badr); p24CB.setText(Bt.p24Cadr);
        rj3AB.setText(Bt.rj3Aadr); rj3BB.setText(Bt.rj3Badr); rj3CB.setText(Bt.rj3Cadr);
        smtAB.setText(Bt.smtAadr); smtBB.setText(Bt.smtBadr); smtCB.setText(Bt.smtCadr);
        smlAB.setText(Bt.smlAadr); smlBB.setText(Bt.smlBadr); smlCB.setText(Bt.smlCadr);
        smsAB.setText(Bt.smsAadr); smsBB.setText(Bt.smsBadr); smsCB.setText(Bt.smsCadr);
        bpAB.setText(Bt.bpAadr); bpBB.setText(Bt.bpBadr); bpCB.setText(Bt.bpCadr);

    }
    //ボタンのクリック処理

    public void onClick(View v) {
        // Every branch below is a separate if; only one can match a given view, so after finish()
        // on close the remaining tests simply fail.
        Intent serverIntent = null;
        if(v==clsB){
        	// Button text is the only copy of any address picked on this screen, so Bt changes
        	// only here and leaving by any other route keeps the old Bt values. replaceAll removes
        	// ASCII spaces only, so "A B C" becomes "ABC".
        	Bt.blmAadr=blmAB.getText().toString().replaceAll(" ","");
        	Bt.blmBadr=blmBB.getText().toString().replaceAll(" ","");
        	Bt.blmCadr=blmCB.getText().toString().replaceAll(" ","");
        	Bt.sm1Aadr=sm1AB.getText().toString().replaceAll(" ","");
        	Bt.sm1Badr=sm1BB.getText().toString().replaceAll(" ","");
        	Bt.sm1Cadr=sm1CB.getText().toString().replaceAll(" ","");
        	Bt.mpuAadr=mpuAB.getText().toString().replaceAll(" ","");
        	Bt.mpuBadr=mpuBB.getText().toString().replaceAll(" ","");
        	Bt.mpuCadr=mpuCB.getText().toString().replaceAll(" ","");
        	Bt.p24Aadr=p24AB.getText().toString().replaceAll(" ","");
        	Bt.p24Badr=p24BB.getText().toString().replaceAll(" ","");
        	Bt.p24Cadr=p24CB.getText().toString().replaceAll(" ","");
        	Bt.rj3Aadr=rj3AB.getText().toString().replaceAll(" ","");
        	Bt.rj3Badr=rj3BB.getText().toString().replaceAll(" ","");
        	Bt.rj3Cadr=rj3CB.getText().toString().replaceAll(" ","");
        	Bt.smtAadr=smtAB.getText().toString().replaceAll(" ","");
        	Bt.smtBadr=smtBB.getText().toString().replaceAll(" ","");
        	Bt.smtCadr=smtCB.getText().toString().replaceAll(" ","");
        	Bt.smlAadr=smlAB.getText().toString().replaceAll(" ","");
        	Bt.smlBadr=smlBB.getText().toString().replaceAll(" ","");
        	Bt.smlCadr=smlCB.getText().toString().replaceAll(" ","");
        	Bt.smsAadr=smsAB.getText().toString().replaceAll(" ","");
        	Bt.smsBadr=smsBB.getText().toString().replaceAll(" ","");
        	Bt.smsCadr=smsCB.getText().toString().replaceAll(" ","");
        	Bt.bpAadr=bpAB.getText().toString().replaceAll(" ","");
        	Bt.bpBadr=bpBB.getText().toString().replaceAll(" ","");
        	Bt.bpCadr=bpCB.getText().toString().replaceAll(" ","");
        	// Closes the screen after all 27 fields are saved; no result is sent back to the
        	// caller.
        	finish();
        }

        // Each slot button opens DeviceList for a result, tagged with its own request code so
        // onActivityResult knows which button to update.
        if(v==blmAB){
        	// When Aken.test is set, the method returns before any picker starts, so the tap does
        	// nothing.
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_BLM_A);
        }
        if(v==blmBB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_BLM_B);
        }
        if(v==blmCB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_BLM_C);
        }

        // Same pattern for the sm1 slots, using RQ_SM1_A to RQ_SM1_C, values 22 to 24.
        if(v==sm1AB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_SM1_A);
        }
        if(v==sm1BB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_SM1_B);
        }
        if(v==sm1CB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_SM1_C);
        }

        if(v==mpuAB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_MPU_A);
        }
        if(v==mpuBB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_MPU_B);
        }
        if(v==mpuCB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_MPU_C);
        }
        
        // p24 buttons use the RQ_PD codes; the constant names and button names differ here, but
        // each pairing must match the one in onActivityResult.
        if(v==p24AB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_PD_A);
        }
        if(v==p24BB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_PD_B);
        }
        if(v==p24CB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_PD_C);
        }
        
        if(v==rj3AB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_RJ3_A);
        }
        if(v==rj3BB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_RJ3_B);
        }
        if(v==rj3CB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_RJ3_C);
        }
        
        if(v==smtAB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_SMT_A);
        }
        if(v==smtBB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_SMT_B);
        }
        if(v==smtCB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_SMT_C);
        }
        
        if(v==smlAB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_SML_A);
        }
        if(v==smlBB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_SML_B);
        }
        if(v==smlCB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_SML_C);
        }
        
        if(v==smsAB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_SMS_A);
        }
        if(v==smsBB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_SMS_B);
        }
        if(v==smsCB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_SMS_C);
        }
        
        // bp slots use the highest codes, 25 to 27.
        if(v==bpAB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_BP_A);
        }
        if(v==bpBB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_BP_B);
        }
        // Last branch; a view that matches no branch falls through the method with no effect.
        if(v==bpCB){
        	if(Aken.test) return;
            serverIntent = new Intent(this, DeviceList.class);
            startActivityForResult(serverIntent,RQ_BP_C);
        }
   }
    //選択したデバイスのアドレスを取得する

    public void onActivityResult(int requestCode, int resultCode, Intent data) { 
    	// Takes the address DeviceList returns and shows it on the button whose request code
    	// matches; nothing reaches Bt until the close button runs. address is shared by every case
    	// and read only right after assignment.
    	String address="";   	
        // The switch maps request codes back to buttons; code 5 is RQ_MPU_B, so a pick started
        // from mpuBB lands on mpuBB.
        switch(requestCode) {
        case RQ_BLM_A:
            // Only RESULT_OK updates the button; a cancelled pick leaves its previous text, so the
            // value already shown survives.
            if(resultCode == RESULT_OK) {
            	// With RESULT_OK the code relies on data carrying extras that include
            	// DeviceList.EXTRA_DEVICE_ADDRESS.
            	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);       	
            	// The returned string is shown as it is; spaces are stripped later, when close
            	// copies it to Bt.
            	blmAB.setText(address);
            }
            break;
        case RQ_BLM_B:
            if(resultCode == RESULT_OK) {
            	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);          	
            	blmBB.setText(address);
            }
            break;
        case RQ_BLM_C:
            if(resultCode == RESULT_OK) {
            	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);         	
            	blmCB.setText(address);
            }
            break;
            
        // Each case reads the extra with the same key; only the button written differs.
        case RQ_MPU_A:
            if(resultCode == RESULT_OK) {
            	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);        	
            	mpuAB.setText(address);
            }
            break;
        case RQ_MPU_B:
            if(resultCode == RESULT_OK) {
            	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);      	
            	mpuBB.setText(address);
            }
            break;
        case RQ_MPU_C:
            if(resultCode == RESULT_OK) {
            	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);         	
            	mpuCB.setText(address);
            }
            break;
            
        case RQ_PD_A:
            if(resultCode == RESULT_OK) {
            	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);          	
            	p24AB.setText(address);
            }
            break;
        case RQ_PD_B:
            if(resultCode == RESULT_OK) {
            	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);          	
            	p24BB.setText(address);
            }
            break;
        case RQ_PD_C:
            if(resultCode == RESULT_OK) {
            	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);           	
            	p24CB.setText(address);
            }
            break;
            
        case RQ_RJ3_A:
            if(resultCode == RESULT_OK) {
            	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);          	
            	rj3AB.setText(address);
            }
            break;
        case RQ_RJ3_B:
            if(resultCode == RESULT_OK) {
            	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);         	
            	rj3BB.setText(address);
            }
            break;
        case RQ_RJ3_C:
            if(resultCode == RESULT_OK) {
            	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);           	
            	rj3CB.setText(address);
            }
            break;
            
        // From here the cases differ only in the target button; keep each case's constant and
        // button in step with the matching onClick branch.
        case RQ_SMT_A:
            if(resultCode == RESULT_OK) {
              	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);            	
            	smtAB.setText(address);
            }
            break;
        case RQ_SMT_B:
            if(resultCode == RESULT_OK) {
              	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);          	
            	smtBB.setText(address);
            }
            break;
        case RQ_SMT_C:
            if(resultCode == RESULT_OK) {
             	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);            	
            	smtCB.setText(address);
            }
            break;

        case RQ_SML_A:
            if(resultCode == RESULT_OK) {
             	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);           	
            	smlAB.setText(address);
            }
            break;
        case RQ_SML_B:
            if(resultCode == RESULT_OK) {
             	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);           	
            	smlBB.setText(address);
            }
            break;
        case RQ_SML_C:
            if(resultCode == RESULT_OK) {
               	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);            	
            	smlCB.setText(address);
            }
            break;
            
        case RQ_SMS_A:
            if(resultCode == RESULT_OK) {
             	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);           	
            	smsAB.setText(address);
            }
            break;
        case RQ_SMS_B:
            if(resultCode == RESULT_OK) {
             	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);           	
            	smsBB.setText(address);
            }
            break;
        case RQ_SMS_C:
            if(resultCode == RESULT_OK) {
               	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);            	
            	smsCB.setText(address);
            }
            break;
            
        // The sm1 cases come after sms here, unlike in onClick, which does not matter because
        // switch cases are matched by value, not position.
        case RQ_SM1_A:
            if(resultCode == RESULT_OK) {
              	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);            	
            	sm1AB.setText(address);
            }
            break;
        case RQ_SM1_B:
            if(resultCode == RESULT_OK) {
              	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);           	
            	sm1BB.setText(address);
            }
            break;
        case RQ_SM1_C:
            if(resultCode == RESULT_OK) {
             	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);            	
            	sm1CB.setText(address);
            }
            break;
            
        // bp cases close the switch for codes 25 to 27.
        case RQ_BP_A:
            if(resultCode == RESULT_OK) {
             	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);           	
            	bpAB.setText(address);
            }
            break;
        case RQ_BP_B:
            if(resultCode == RESULT_OK) {
               	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);            	
            	bpBB.setText(address);
            }
            break;
        case RQ_BP_C:
            if(resultCode == RESULT_OK) {
             	Bundle extras = data.getExtras();
            	address=extras.getString(DeviceList.EXTRA_DEVICE_ADDRESS);          	
            	bpCB.setText(address);
            }
            break;
        
        // Codes outside 1 to 27, such as results from any other request, are ignored.
        default:
        	break;
        }
    }
    
    //ビューの大きさ指定

    static void setLLParamsLW(View toItem){
        // Sizes a view as one label cell, LW wide and BH high; LinearLayout.LayoutParams suits
        // every caller because each view passed in sits in a LinearLayout.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LW,BH);
        toItem.setLayoutParams(lp);
    }
    
    /**
     * Sizes an address button as BW by BH; like the label helper it reads the statics when called,
     * so later changes to BW do not resize views already set.
     */
    static void setLLParamsBW(View toItem){
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(BW,BH);
        toItem.setLayoutParams(lp);
    }
}
