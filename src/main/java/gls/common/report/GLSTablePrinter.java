package gls.common.report;

import org.apache.log4j.Level;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * @category GLS Tableprinter class:
 * This Class is meant for printing a GLSReportTableModel with
 * SLF4J into log files.
 */
public class GLSTablePrinter {

    static final String TABLEPRINTER_ID = "$Id: GLSTablePrinter.java 53880 2016-03-14 00:51:02Z user01 $";
    private final Logger logLogger = LoggerFactory.getLogger(GLSTablePrinter.class);

    private int iLogLevel = DEBUG_LEVEL;

    // Log levels as defined in the 'Level' class in Apache Log4j.
    public static final int ERROR_LEVEL = 40000;
    public static final int WARN_LEVEL  = 30000;
    public static final int INFO_LEVEL  = 20000;
    public static final int DEBUG_LEVEL = 10000;

    /**
     * Constructor for the GLSTablePrinter taking a Log4j level, which is
     * mapped to one of the log level constants of this class.
     *
     * @param levLogLevelParam The log level of the message which will printed
     * @deprecated Use {@link #GLSTablePrinter(int)} instead.
     */
    @Deprecated
    public GLSTablePrinter(Level levLogLevelParam) {

        if (levLogLevelParam != null) {
            // TRACE and OFF are not listed, so they fall through to INFO. A null level leaves the
            // DEBUG default from the field.
            switch(levLogLevelParam.toInt()) {
                case Level.INFO_INT:
                    this.iLogLevel = INFO_LEVEL;
                    break;
                case Level.WARN_INT:
                    this.iLogLevel = WARN_LEVEL;
                    break;
                case Level.ERROR_INT:
                case Level.FATAL_INT:
                    this.iLogLevel = ERROR_LEVEL;
                    break;
                case Level.DEBUG_INT:
                case Level.ALL_INT:
                    this.iLogLevel = DEBUG_LEVEL;
                    break;
                default:
                    // Just a safety. We should never get here!
                    this.iLogLevel = INFO_LEVEL;
            }
        }
    }

    /**
     * Constructor for the GLSTablePrinter. This is the main constructor
     * which will take the SLF4J log level as a parameter.
     *
     * @param iLogLevel The log level of the message which will be printed
     */
    public GLSTablePrinter(int iLogLevel) {
        // The constants equal Log4j's Level integers, so Level.toInt() can be passed here. Any
        // other value is logged at info by writeLogInfo.
        this.iLogLevel = iLogLevel;
    }

    /**
     * This method writes the log info to a specified log level as it was
     * passed as a parameter in the constructor
     *
     * @param strMessage The message to be logged
     */
    private void writeLogInfo(String strMessage) {
        switch (iLogLevel) {
            case INFO_LEVEL:
                this.logLogger.info(strMessage);
                break;
            case DEBUG_LEVEL:
                this.logLogger.debug(strMessage);
                break;
            case WARN_LEVEL:
                this.logLogger.warn(strMessage);
                break;
            case ERROR_LEVEL:
                this.logLogger.error(strMessage);
                break;
            default:
                // Just a safety. We should never get here!
                this.logLogger.info(strMessage);
        }
    }

    /**
     * Prints the table using the default widths: data field width 40
     * and row number field width 4.
     *
     * @param table The table to be printed
     */
    public void printTable(GLSReportTableModel table) {
        printTable(table, 40, 4, "");
    }
    public void printTable(GLSReportTableModel table, int intFieldWidth) {
        printTable(table, intFieldWidth, 4, "");
    }

    public void printTable(GLSReportTableModel table, int intFieldWidth, int intRowNrWidth, String strTableName) {

        String strLine;
        int iFieldWidth = intFieldWidth;
        int iRowNrWidth = intRowNrWidth;

        // Minimum size
        if (iFieldWidth < 3) {
            iFieldWidth = 3;
        }
        if (iRowNrWidth < 3) {
            iRowNrWidth = 3;
        }

        StringBuilder sbLogString = new StringBuilder();
        // The two leading newlines start the table below the logger's own prefix.
        sbLogString.append("\n");
        sbLogString.append("\n");
        sbLogString.append(" #### TABLE PRINTER ############ ");
        sbLogString.append("\n");
        // strTableName must not be null. The shorter overloads pass "" so that no name line is
        // printed.
        if(!strTableName.isEmpty()) {
            sbLogString.append(" - Table name:             ");
            sbLogString.append(strTableName);
            sbLogString.append("\n");
        }
        sbLogString.append(" - Table column count:     ");
        sbLogString.append(table.getColumnCount());
        sbLogString.append("\n");
        sbLogString.append(" - Table row count:        ");
        sbLogString.append(table.getRowCount());
        sbLogString.append("\n");
        sbLogString.append(" - Row number field width: ");
        sbLogString.append(iRowNrWidth);
        sbLogString.append("\n");
        sbLogString.append(" - Data field width:       ");
        sbLogString.append(iFieldWidth);
        sbLogString.append("\n");

        strLine = "";
        // Print horizontal line first
        for (int a = 1; a <= table.getColumnCount(); a++) {
            // Each column takes the field plus " | ", so iFieldWidth + 3 characters. The row-number
            // part of a row takes "| " + iRowNrWidth + " | ", one more than the 4 added below. The
            // line is therefore one shorter than each row's trailing space. For 2 columns at
            // widths 40/4 the line is 2*43 + 8 = 94 dashes.
            for (int b = 1; b <= iFieldWidth + 3; b++) {
                strLine = strLine.concat("-");
            }
        }
        for (int a = 1; a <= iRowNrWidth + 4; a++) {
            strLine = strLine.concat("-");
        }
        sbLogString.append(strLine);
        sbLogString.append("\n");


        // Print headers
        String strHeader;
        strHeader = "| NR";
        for (int a = 1; a <= iRowNrWidth - 2; a++) {
            strHeader = strHeader.concat(" ");
        }
        strHeader = strHeader.concat(" | ");

        for (int a = 0; a < table.getColumnCount(); a++) {
            String strTempData = "(" + (a+1) + ") ";
            strTempData = strTempData.concat(table.getColumnName(a));
            int intTempDatalength = strTempData.length();
            // The test is ">=", so a name exactly iFieldWidth long is also cut. At width 10, "(1)
            // CustomerName" becomes "(1) Cust..". The "(n) " prefix counts toward the width.
            if (intTempDatalength >= iFieldWidth) {
                strTempData = strTempData.substring(0, iFieldWidth - 2);
                strTempData = strTempData.concat("..");
            } else {
                for (int b = 1; b <= iFieldWidth - intTempDatalength; b++) {
                    strTempData = strTempData.concat(" ");
                }
            }
            strHeader = strHeader.concat(strTempData + " | ");

        }
        sbLogString.append(strHeader);
        sbLogString.append("\n");
        sbLogString.append(strLine);
        sbLogString.append("\n");

        String strDataRow = "";
        String strTempSpace = "";
        for (int i = 0; i < table.getRowCount(); i++) {
            for (int j = 0; j < table.getColumnCount(); j++) {
                String strTempData;
                int intTempDatalength;
                try {
                    if (table.getValueAt(i, j) == null) {
                        strTempData = "=NULL=";
                    } else {
                        // Line feeds become "-" so each table row stays on a single log line.
                        strTempData = table.getValueAt(i, j).toString().trim();
                        // Remove the new line characters for this logging ...
                        strTempData = strTempData.replace("\n", "-");
                    }
                    intTempDatalength = strTempData.length();
                    if (intTempDatalength >= iFieldWidth) {
                        strTempData = strTempData.substring(0, iFieldWidth - 2);
                        strTempData = strTempData.concat("..");
                    } else {
                        for (int a = 1; a <= iFieldWidth - intTempDatalength; a++) {
                            strTempData = strTempData.concat(" ");
                        }
                    }
                } catch (Exception e) {
                    String strError = "E R:"+i+"/C:"+j;
                    intTempDatalength = strError.length();
                    if (strError.length() >= iFieldWidth) {
                        strError = strError.substring(0, iFieldWidth - 2);
                        strError = strError.concat("..");
                    } else {
                        for (int a = 1; a <= iFieldWidth - intTempDatalength; a++) {
                            strError = strError.concat(" ");
                        }
                    }
                    strTempData = strError;
                }
                strDataRow = strDataRow.concat(strTempData + " | ");
            }

            // Right-align the row number by padding it with leading spaces
            String strRowNr = Integer.toString(i + 1);
            // The row number is 1-based. At width 4, row 999 prints as " 999" and row 1000 as
            // "10..".
            if (strRowNr.length() >= iRowNrWidth) {
                strRowNr = strRowNr.substring(0, iRowNrWidth - 2);
                strRowNr = strRowNr.concat("..");
            } else {
                for (int a = 1; a <= iRowNrWidth - strRowNr.length(); a++) {
                    strTempSpace = strTempSpace.concat(" ");
                }
                strRowNr = strTempSpace.concat(strRowNr);
                // Reset so padding does not build up from one row to the next.
                strTempSpace = "";
            }

            sbLogString.append("| ");
            sbLogString.append(strRowNr);
            sbLogString.append(" | ");
            sbLogString.append(strDataRow);
            sbLogString.append("\n");

            strDataRow = "";
        }
        // Print ending line
        if (table.getRowCount() > 0) {
            sbLogString.append(strLine);
            sbLogString.append("\n");
        }
        // The whole table goes out as one message, so its lines are not interleaved with other log
        // output.
        this.writeLogInfo(sbLogString.toString());
    }
}
