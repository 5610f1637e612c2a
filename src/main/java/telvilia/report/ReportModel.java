/*
 * The report definition returned by JDBC.getReportModel. Nothing in this tree reads its parts, so
 * it carries none yet.
 */
package telvilia.report;

import java.io.Serializable;

public class ReportModel implements Serializable
{
  public ReportModel()
  {
  }
}
