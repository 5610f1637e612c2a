/*
 * Contract for reading and writing string configuration values, looked up by parameter name.
 */
package telvilia.ext;

/**
* Configuration parameters holder interface
*/
public interface ConfigurationParametersHolder
{
    String getConfigParameter(String parametername);
    void setConfigParameter(String parametername, String value);

}
