/*
 * Computes a fixed monthly loan payment from three values set beforehand. Each getter recomputes
 * from the current fields, so the setters may be called in any order and repeated, and the other
 * two results build on getMonthlyPayment.
 */
package labs.onyx.aadhaarcardscanner.utils;

/**
 * EMI maths for the loan calculator: the amount, the term in months and the yearly interest rate
 * in percent give the monthly payment, the total paid and the interest.
 */
public class LoanCalculatorUtil {

    private double loanAmount;
    private int numberOfMonths;
    private double yearlyInterestRate;

    public void setLoanAmount(double loanAmount) {
        this.loanAmount = loanAmount;
    }

    public void setNumberOfMonths(int numberOfMonths) {
        this.numberOfMonths = numberOfMonths;
    }

    public void setYearlyInterestRate(double yearlyInterestRate) {
        this.yearlyInterestRate = yearlyInterestRate;
    }

    /**
     * P * r * (1 + r)^n / ((1 + r)^n - 1), with r the monthly rate; P / n when there is no interest.
     */
    public double getMonthlyPayment() {
        // For example, 12 percent a year gives r = 0.01. A loan of 100000 over 12 months then
        // gives growth of about 1.1268, a payment of about 8884.88, a total of about 106618.55 and
        // interest of about 6618.55. A zero rate needs its own branch because the formula becomes
        // 0/0. numberOfMonths must be above zero for a finite result.
        double monthlyRate = yearlyInterestRate / 12 / 100;
        if (monthlyRate == 0) {
            return loanAmount / numberOfMonths;
        }
        double growth = Math.pow(1 + monthlyRate, numberOfMonths);
        return loanAmount * monthlyRate * growth / (growth - 1);
    }

    public double getTotalCostOfLoan() {
        return getMonthlyPayment() * numberOfMonths;
    }

    public double getTotalInterest() {
        return getTotalCostOfLoan() - loanAmount;
    }
}
