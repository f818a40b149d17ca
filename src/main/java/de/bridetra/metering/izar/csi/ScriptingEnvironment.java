package de.bridetra.metering.izar.csi;

/**
 * Abstraction for scripting environments. A scripting environment notionally associated
 * with a scripting provider
 */
public interface ScriptingEnvironment {
    /**
     * Implementations are notionally tied to one scripting provider, as described by the type
     * comment.
     */
    public int getId();

    public String getCsiVersion();

    /**
     * call yields a String result for the named method; run yields an int.
     */
    public String call(String method);

    public int run(String method);

    public String get(int id);

    public void reset();

    public void close();
}
