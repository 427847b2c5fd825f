/*
 * Reads a loan amount, a term in months and a yearly interest rate, hands them to
 * LoanCalculatorUtil, and shows the monthly payment, total interest, principal and total payment
 * with at most two decimals. The calculate listener fills the Double result fields and sets
 * calculated; the copy and share listeners only build their text from those fields while
 * calculated is true, and both failed input and the reset menu item clear it again. Leaving goes
 * through showInterstitialOrFinish: a loaded interstitial ad is shown and its close callback runs
 * a short non-cancelable processing dialog before finishing, otherwise the screen finishes at
 * once. The monthly payment is also kept in savedTotal and carried across instance-state saves
 * under the key "total".
 */
package labs.onyx.aadhaarcardscanner.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import labs.onyx.aadhaarcardscanner.R;
import labs.onyx.aadhaarcardscanner.utils.LoanCalculatorUtil;

public class LoanCalculator extends AppCompatActivity
{
    /**
     * Banner view hidden while the interstitial covers the screen and made visible again when that
     * ad closes.
     */
    NativeExpressAdView adView;
    /**
     * Loaded once in onCreate; the listener set on it drives the exit path after the ad is
     * dismissed.
     */
    InterstitialAd interstitialAd;
    /**
     * Milliseconds the processing dialog stays up; with 800 the screen finishes about 0.8 s after
     * the interstitial closes.
     */
    int processingDelay=800;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_calculator);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adView=(NativeExpressAdView)findViewById(R.id.adView);

        AdRequest adRequest=new AdRequest.Builder()

                .build();

        adView.loadAd(adRequest);


        // Initialize Admob
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_additional_features));
        AdRequest interstitialRequest=new AdRequest.Builder()

                .build();
        interstitialAd.loadAd(interstitialRequest);
        // Only the close event is handled, so the finish after an ad waits until the user
        // dismisses it.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                // The banner is restored before the processing dialog so it is visible again
                // during the wait.
                showAd();
                showProcessingAndFinish();
            }
        });

        // setupViews must run before the listeners or menu are used: it sets context, calculated
        // and the zeroed result fields they read, and a null Boolean calculated would throw when
        // unboxed.
        setupViews();
      // On recreation the monthly payment stored under "total" is read back; on a first start
      // savedTotal keeps its default 0.0.
      if(savedInstanceState!=null){

          savedTotal=savedInstanceState.getDouble("total");
          Log.d("savedInstance_total",String.valueOf(savedTotal));
      }

      Log.d("total",String.valueOf(savedTotal));


    }

    /**
     * Exit path shared by the bottom done button and the done menu item.
     */
    void showInterstitialOrFinish(){
        if(interstitialAd.isLoaded()) {
            // The banner is hidden before the interstitial is shown; showAd in the close callback
            // reverses this.
            hideAd();
            interstitialAd.show();
        }
        else{
            // Without a loaded ad the screen closes immediately and the processing dialog is
            // skipped.
            finish();
        }
    }

    void showProcessingAndFinish(){

        // Uses the context field set in setupViews, so this depends on onCreate having completed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle("Processing...");
        builder.setMessage("Please Wait !!!");
        // Not cancelable, so the back key cannot dismiss the dialog during the wait.
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.show();

        // The Timer runs its task once on its own thread after processingDelay ms; timer.cancel()
        // inside the task ends that thread after the single run.
        final Timer timer=new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                timer.cancel();
                finish();
            }
        }, processingDelay);


    }

    void hideAd(){
        adView.setVisibility(View.GONE);
    }

    void showAd(){
        // Any exception from changing the banner's visibility is caught and ignored, so the close
        // callback carries on to the processing dialog.
        try{
            adView.setVisibility(View.VISIBLE);
        }catch(Exception e){}
    }



    /**
     * Created in setupViews and reused for every calculation; each click sets all three inputs
     * before reading any result.
     */
    private LoanCalculatorUtil loanCalculatorUtil;

    /*
    Initilize UI components
     */
    private EditText loanAmountInput;
    private EditText loanTermInput;
    private EditText interestRateInput;

    /**
     * Monthly payment from the last successful calculation, written to and read from the
     * instance-state bundle.
     */
    private double savedTotal;

    /*
    Calculate button initialize
     */
    private Button calculateButton;

    /*
    Result widgets
     */
    private TextView emiTextView;
    private TextView interestPayableTextView;
    private TextView principalTextView;
    private TextView totalPaymentTextView;
    Context context;
    RelativeLayout copyLayout,shareLayout,doneLayout;
    Animation buttonAnimation;
    /**
     * Boxed results of the last calculation, read by the copy and share text; init_var sets them
     * to 0.0 so they hold numbers rather than null before the first calculation.
     */
    Double loanAmount,interestRate,monthlyPayment,totalInterest,principalAmount,totalPayment;
    /**
     * Not touched by init_var, so reset leaves it as is; copy and share read it only while
     * calculated is true.
     */
    int loanTermMonths;
    /**
     * True only after a calculation succeeded; copy and share check it before reading the result
     * fields.
     */
    Boolean calculated;


    private void setupViews() {


        context=this;
        calculated=false;
        init_var();
        loanCalculatorUtil = new LoanCalculatorUtil();
        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.btanim);
        calculateButton = (Button) findViewById(R.id.button_calc);
        copyLayout=(RelativeLayout)findViewById(R.id.b1);
        shareLayout=(RelativeLayout)findViewById(R.id.b2);
        doneLayout=(RelativeLayout)findViewById(R.id.b3);
        loanAmountInput = (EditText) findViewById(R.id.Edittext_LA);
        loanTermInput = (EditText) findViewById(R.id.Edittext_LT);
        interestRateInput = (EditText) findViewById(R.id.Edittext_IR);

        emiTextView = (TextView) findViewById(R.id.textView_MEMI);

        interestPayableTextView = (TextView) findViewById(R.id.textView_IP);

        principalTextView = (TextView) findViewById(R.id.textView_P);

        totalPaymentTextView = (TextView) findViewById(R.id.textView_TP);

        calculateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                calculateButton.startAnimation(buttonAnimation);


                /*
                Hide keyboard when calculate clicked
                 */
                if (view != null) {
                    // Hides the soft keyboard for the window of the tapped button so it no longer
                    // covers the results.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }

                // matches("") is a whole-string regex match against an empty pattern, so it is
                // true only for an empty field; whitespace-only text passes this check and is
                // rejected by the parsing below.
                if (!loanAmountInput.getText().toString().matches("") && !loanTermInput.getText().toString().matches("") && !interestRateInput.getText().toString().matches(""))
                {
                    double loanAmount, interestRate;
                    int loanTerm;
                    // A field that holds no number, such as a lone "." or a fractional term, is
                    // invalid input.
                    try {
                        loanAmount = Double.parseDouble(loanAmountInput.getText().toString());
                        loanTerm = Integer.parseInt(loanTermInput.getText().toString());
                        interestRate = Double.parseDouble(interestRateInput.getText().toString());
                    } catch (NumberFormatException e) {
                        calculated=false;
                        init_var();
                        Toast.makeText(LoanCalculator.this, "Invalid input", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // All three setters run before any getter so the results reflect this click's
                    // inputs.
                    loanCalculatorUtil.setLoanAmount(loanAmount);
                    loanCalculatorUtil.setNumberOfMonths(loanTerm);
                    loanCalculatorUtil.setYearlyInterestRate(interestRate);

                    // The qualified names write the activity's fields, which the locals of the
                    // same names hide inside this block.
                    LoanCalculator.this.loanAmount=loanAmount;
                    LoanCalculator.this.interestRate=interestRate;
                    loanTermMonths=loanTerm;



                    monthlyPayment = loanCalculatorUtil.getMonthlyPayment();
                    totalPayment = loanCalculatorUtil.getTotalCostOfLoan();
                    // The principal shown is the entered amount itself.
                    principalAmount = LoanCalculator.this.loanAmount;
                    // The cast makes Math.round's long a double before the division, so this
                    // rounds to two decimals. For example, 1234.567 gives 1234.57.
                    totalInterest = (double) Math.round((loanCalculatorUtil.getTotalInterest()) * 100) / 100;


                    // Kept so onSaveInstanceState can store it under "total".
                    savedTotal=loanCalculatorUtil.getMonthlyPayment();
                    // The pattern keeps at least one integer digit and drops trailing zeros, so
                    // 1234.5 shows as 1234.5, 1234.567 as 1234.57 and 0.0 as 0.
                    DecimalFormat df = new DecimalFormat("#0.##");
                    emiTextView.setText(df.format(monthlyPayment));
                    totalPaymentTextView.setText(df.format(totalPayment));
                    principalTextView.setText(df.format(principalAmount));
                    interestPayableTextView.setText(df.format(totalInterest));
                    calculated=true;
                }
                else
                {
                    // On an empty field the result fields are zeroed and calculated is cleared, so
                    // copy and share refuse until a new calculation succeeds.
                    calculated=false;
                    init_var();
                    // The checks go in field order and stop at the first empty one; with the
                    // amount filled and both term and rate empty, only the term message appears.
                    if (loanAmountInput.getText().toString().matches(""))
                    {
                        Toast.makeText(LoanCalculator.this, "Please, Enter loan amount.", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        if (loanTermInput.getText().toString().matches(""))
                        {
                            Toast.makeText(LoanCalculator.this, "Please, Enter Loan Term.", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            if (interestRateInput.getText().toString().matches(""))
                            {
                                Toast.makeText(LoanCalculator.this, "Please, Enter Interest Rate.", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                Toast.makeText(LoanCalculator.this, "Invalid input", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }


            }

        });

        copyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyLayout.startAnimation(buttonAnimation);
                // calculated is unboxed here; setupViews has set it to false before any click can
                // happen.
                if(calculated){
                DecimalFormat df = new DecimalFormat("#0.##");

                // The entered amount and rate are concatenated with their default toString, so
                // 100000 appears as 100000.0, while the results go through the two-decimal format.
                String s="Loan Amount : "+loanAmount+" Rs."+
                        "\nInterest Rate : "+interestRate+" p.a."+
                        "\nLoan Term : "+loanTermMonths+" Months"+
                        "\n\nMonthly EMI : "+df.format(monthlyPayment)+" Rs."+
                        "\nInterest Payable : "+df.format(totalInterest)+" Rs."+
                        "\nPrincipal : "+df.format(principalAmount)+" Rs."+
                        "\nTotal Payment : "+df.format(totalPayment)+" Rs."+
                        "\n";

                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is labelled "Recent"; the copied text gets an extra trailing line with
                // the app link that the toast does not show.
                ClipData clip = ClipData.newPlainText("Recent", s+"\nLoan Calculated With help of : https://app-link.example/aWr0"); //Simple text copied to Clipboard...
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context,"Copied to Clipboard !!!\n"+s,Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(context,"Calculate loan first !!!",Toast.LENGTH_SHORT).show();
                }
                }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                shareLayout.startAnimation(buttonAnimation);
                if(calculated){
                Intent sendIntent = new Intent();

                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                DecimalFormat df = new DecimalFormat("#0.##");

                // Same text as the copy action, with the link line already part of the string.
                String s="Loan Amount : "+loanAmount+" Rs."+
                        "\nInterest Rate : "+interestRate+" p.a."+
                        "\nLoan Term : "+loanTermMonths+" Months"+
                        "\n\nMonthly EMI : "+df.format(monthlyPayment)+" Rs."+
                        "\nInterest Payable : "+df.format(totalInterest)+" Rs."+
                        "\nPrincipal : "+df.format(principalAmount)+" Rs."+
                        "\nTotal Payment : "+df.format(totalPayment)+" Rs."+
                        "\n\nLoan Calculated With help of : https://app-link.example/aWr0";

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Satbara Utara Maharashtra");
                sendIntent.putExtra(Intent.EXTRA_TEXT, s);

                startActivity(Intent.createChooser(sendIntent, "Satbara Utara Maharashtra"));
                }
                else{
                    Toast.makeText(context,"Calculate loan first !!!",Toast.LENGTH_SHORT).show();
                }
            }
        });

        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doneLayout.startAnimation(buttonAnimation);
                // Same exit path as the done menu item.
                showInterstitialOrFinish();
            }
        });

    }


    /**
     * Zeroes the six Double result fields only; loanTermMonths, calculated and the on-screen text
     * stay as they are, so callers reset those themselves.
     */
    public void init_var(){
        loanAmount=0.0;
         interestRate=0.0;
         monthlyPayment=0.0;
         totalInterest=0.0;
         principalAmount=0.0;
         totalPayment=0.0;
    }

    @Override
    protected void onSaveInstanceState(Bundle saveInstance){
        super.onSaveInstanceState(saveInstance);
        Log.d("saved","saved instance state");
        // This "total" entry is the one onCreate reads back when the activity is recreated.
        saveInstance.putDouble("total",savedTotal);
    }
    @Override
    protected void onResume(){
        super.onResume();
        Log.d("onResume","onResume()");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.area_converter_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The done item and the bottom done button both end in showInterstitialOrFinish; any other
        // item, including the up arrow, finishes directly.
        switch (id){
            case R.id.done:
                showInterstitialOrFinish();
                break;
            case R.id.reset:
                // Reset zeroes the result fields, empties every input, puts placeholder text in
                // every result view and clears calculated, so copy and share refuse until the next
                // calculation.
                init_var();
                loanAmountInput.setText("");
                loanTermInput.setText("");
                interestRateInput.setText("");
                emiTextView.setText("0000.00");
                totalPaymentTextView.setText("0000.00");
                principalTextView.setText("0000.00");
                interestPayableTextView.setText("0000.00");
                calculated=false;
                Toast.makeText(context,"Reset",Toast.LENGTH_SHORT).show();
                break;
            default:
                finish();
        }


        // The return value comes from the superclass after the branch above has already acted.
        return super.onOptionsItemSelected(item);
    }
}
