/** The player's seat; its moves come from Big2Canvas. */
public final class Dealer extends Hand {
}
