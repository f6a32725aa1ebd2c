/*
 * Stand-in for the crash-report SDK's report record.
 */
package unnamed;

import com.alibaba.ha.bizerrorreporter.module.AggregationType;

import java.util.Map;

public class ReportRecord {
    public String type;
    public AggregationType aggregationType;
    public String exceptionCode;
    public String id;
    public String content;
    public Object extra;
    public String version;
    public Map<String, Object> params;
}
