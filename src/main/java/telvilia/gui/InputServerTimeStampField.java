package telvilia.gui;

/**
 * Read-only area of an operation log (history) row that shows the stored time stamp requested for
 * the row (LogTimeStamp of SqlShadowTableModel); the same display as InputServerSignatureField.
 */
public class InputServerTimeStampField extends InputServerSignatureField
{
}
