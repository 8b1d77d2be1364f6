/** A computer seat that plays by Hand's rule. */
public final class BabyPlayer extends Hand {
}
