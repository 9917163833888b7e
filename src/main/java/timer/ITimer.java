package timer;

/**
 * The timer of a timed game; FindTheAnimal is not timed.
 */
public interface ITimer {
}
