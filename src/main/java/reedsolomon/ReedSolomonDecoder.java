package reedsolomon;

import com.google.zxing.d_2;

public final class ReedSolomonDecoder
{

	/**
	 * The GaloisField instance.
	 */
	private final GaloisField galoisField;

	public ReedSolomonDecoder()
	{
		// Every decoder uses the 256-element field, so symbols are expected to lie in 0..255.
		this.galoisField = GaloisField.FIELD_256;
	}

	/**
	 * Finds the roots of the error locator polynomial (Chien search).
	 *
	 * @param errorLocator The error locator polynomial
	 * @return Array of error locations
	 * @throws d_2 If the decoding fails
	 */
	private int[] findErrorLocations(GenericPoly errorLocator)
		throws d_2
	{
		/* This is a direct application of Chien's search */
		int numErrors = errorLocator.getDegree();
		int[] result = new int[numErrors];
		int e = 0;
		// Chien search tries each nonzero field element and stops early once numErrors roots have
		// been found.
		for (int i = 1; i < this.galoisField.getSize() && e < numErrors; ++i) {
			if (errorLocator.evaluateAt(i) == 0) {
				// The root is the inverse of the error location, so its inverse is stored.
				result[e] = this.galoisField.inverse(i);
				++e;
			}
		}
		// Fewer roots than the locator's degree means the errors cannot be located, so decoding
		// fails.
		if (e != numErrors) {
			throw d_2.a();
		}
		return result;
	}

	/**
	 * Finds the magnitude of each error.
	 *
	 * @param errorEvaluator The error omega instance
	 * @param errorLocator Error locator instance
	 * @param errorLocations Error locations
	 * @return Array of error magnitudes
	 */
	private int[] findErrorMagnitudes(GenericPoly errorEvaluator,
		GenericPoly errorLocator, int[] errorLocations)
	{
		/*
		 * This is directly applying Forney's Formula
		 */
		int s = errorLocations.length;
		int[] result = new int[s];
		int coeff;
		int denominator;
		int xiInverse;
		GenericPoly formalDerivative;
		/*
		 * Each magnitude is omega divided by the formal derivative of the
		 * error locator, both evaluated at the inverse of the error location.
		 */
		int[] formalDerivativeCoefficients = new int[errorLocator.getDegree()];
		// Coefficients are stored highest degree first. The x^i term moves to x^(i-1) at index
		// degree - i; for degree 3, i = 3 lands at index 0.
		for (int i = 1; i <= errorLocator.getDegree(); ++i) {
			formalDerivativeCoefficients[errorLocator.getDegree() - i] =
				(i % 2 == 1) ? errorLocator.getCoefficient(i) : 0;
		}
		formalDerivative = new GenericPoly(
			this.galoisField, formalDerivativeCoefficients);
		for (int i = 0; i < s; ++i) {
			xiInverse = this.galoisField.inverse(errorLocations[i]);
			// Forney's formula subtracts omega(Xi^-1) from 0.
			coeff = this.galoisField.addOrSubtract(0,
				errorEvaluator.evaluateAt(xiInverse));
			denominator = this.galoisField.inverse(
				formalDerivative.evaluateAt(xiInverse));
			result[i] = this.galoisField.multiply(coeff, denominator);
		}
		return result;
	}

	/**
	 * Runs the extended Euclidean algorithm.
	 *
	 * @param a first polynomial
	 * @param b second polynomial
	 * @param stopDegree the loop ends once r's degree is below stopDegree / 2
	 * @return sigma and omega
	 * @throws d_2 If an error occurs
	 */
	private GenericPoly[] runEuclid(GenericPoly a,
		GenericPoly b, int stopDegree) throws d_2
	{
		/*
		 * Make sure a's degree is >= b's.
		 */
		if (a.getDegree() < b.getDegree()) {
			GenericPoly tmp = a;
			a = b;
			b = tmp;
		}
		GenericPoly r_last = a;
		GenericPoly r = b;
		/*
		 * t_last = 0
		 * t = 1
		 */
		GenericPoly t_last = this.galoisField.zero();
		GenericPoly t = this.galoisField.one();
		// Halting once the remainder's degree drops below stopDegree / 2 keeps sigma within the
		// number of correctable errors; with twoS = 10 this stops below degree 5.
		while (r.getDegree() >= (stopDegree / 2)) {
			GenericPoly r_last_last = r_last;
			GenericPoly t_last_last = t_last;
			r_last = r;
			t_last = t;
			/* Divide r_last_last by r_last, with quotient in q and remainder in r */
			if (r_last.isZero()) {
				throw d_2.a();
			}
			r = r_last_last;
			GenericPoly q = this.galoisField.zero();
			final int denominatorLeadingTerm = r_last.getCoefficient(r_last.getDegree());
			final int dltInverse = this.galoisField.inverse(denominatorLeadingTerm);
			while (r.getDegree() >= r_last.getDegree() && !r.isZero()) {
				final int degreeDiff = r.getDegree() - r_last.getDegree();
				final int scale = this.galoisField.multiply(r.getCoefficient(r.getDegree()), dltInverse);
				q = q.add(this.galoisField.buildMonomial(degreeDiff, scale));
				r = r.subtract(r_last.multiplyByMonomial(degreeDiff, scale));
			}
			t = q.multiply(t_last).subtract(t_last_last).negate();
		}
		final int sigmaTildeAtZero = t.getCoefficient(0);
		// Sigma is scaled so its constant term becomes 1, which a zero constant term makes
		// impossible.
		if (sigmaTildeAtZero == 0) {
			throw d_2.a();
		}
		final int inverse = this.galoisField.inverse(sigmaTildeAtZero);
		final GenericPoly sigma = t.scalarMultiply(inverse);
		final GenericPoly omega = r.scalarMultiply(inverse);
		return new GenericPoly[]{sigma, omega};
	}

	/**
	 * Corrects received in place and returns the number of symbols changed, or 0 when every
	 * syndrome is zero and received is left untouched.
	 */
	public int decode(int[] received, int twoS, int[] erasures) throws d_2
	{
		/*
		 * Stores the codeword in a GenericPoly instance
		 */
		GaloisField field = this.galoisField;
		GenericPoly phi = new GenericPoly(field, received);
		int[] s = new int[twoS];
		int error = 0;
		// s[0] is the value at exp(twoS) and s[twoS - 1] the value at exp(1), so the syndrome
		// polynomial is built highest power first.
		for (int i = twoS; i > 0; --i) {
			int eval = phi.evaluateAt(field.exp(i));
			s[twoS - i] = eval;
			if (eval != 0) {
				error = 1;
			}
		}
		if (error != 0) {
			GenericPoly knownErrors = field.one();
			if (erasures != null) {
				for (int erasure : erasures) {
					int b = field.exp(received.length - 1 - erasure);
					// Add (1 - bx) term:
					GenericPoly term = new GenericPoly(field, new int[]{field.addOrSubtract(0, b), 1});
					knownErrors = knownErrors.multiply(term);
				}
			}
			GenericPoly syndrome = new GenericPoly(field, s);
			int numErasures = 0;
			if (erasures != null) {
				numErasures = erasures.length;
				GenericPoly product = syndrome.multiply(knownErrors);
				int[] modified = new int[twoS];
				for (int j = 0; j < twoS && j <= product.getDegree(); j++) {
					modified[twoS - 1 - j] = product.getCoefficient(j);
				}
				syndrome = new GenericPoly(field, modified);
			}
			GenericPoly[] sigmaOmega =
					runEuclid(field.buildMonomial(twoS, 1), syndrome, twoS + numErasures);
			GenericPoly sigma = sigmaOmega[0].multiply(knownErrors);
			GenericPoly omega = sigmaOmega[1];
			int[] errorLocations = findErrorLocations(sigma);
			int[] errorMagnitudes = findErrorMagnitudes(omega, sigma, errorLocations);
			for (int i = 0; i < errorLocations.length; i++) {
				// An error location is exp(k) with k counted back from the last symbol; for length
				// 20 and k = 3 the index is 16. A negative index lies outside the codeword.
				int position = received.length - 1 - field.log(errorLocations[i]);
				if (position < 0) {
					throw d_2.a();
				}
				received[position] = field.addOrSubtract(received[position], errorMagnitudes[i]);
			}
			return errorLocations.length;
		}
		return 0;
	}
}
