package unnamed;

/**
 * A spring given by its response (seconds of one swing) and bounce (0 none, up to 1), as the
 * stiffness and damping ratio that a SpringForce takes.
 */
public class SpringConfig {
    private final float response;
    private final float bounce;

    public SpringConfig(float response, float bounce) {
        this.response = response;
        this.bounce = bounce;
    }

    public float getStiffness() {
        double omega = 2 * Math.PI / response;
        return (float) (omega * omega);
    }

    public float getDampingRatio() {
        return 1f - bounce;
    }
}
