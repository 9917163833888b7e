package common;

/**
 * The base type of a round that FTCGameLikeActivity opens.
 */
public abstract class BaseRound {
}
