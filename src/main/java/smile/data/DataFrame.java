/*
 * A table of Tuple rows with column access by index or name. It needs implementations of O (column
 * by index), k (schema) and l (column index for a name); default methods build everything else on
 * these plus get and size. m recodes string columns as nominal integer columns, and x0 builds a
 * double matrix with an optional intercept and level, dummy or one-hot encoding. P renders the
 * first rows as a bordered text table. s0 and v create b_2 instances from rows plus a schema or
 * from column vectors.
 */
package smile.data;

import measure.AbstractNominal;
import measure.Nominal;

import app.encoding.EncodingType;

import data.schema.StructField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;

import smile.data.measure.Measure;
import smile.data.type.StructType;
import smile.data.type.e_2;
import smile.data.vector.BaseVector;
import smile.data.vector.IntVector;
import smile.util.Strings;

public interface DataFrame extends Dataset<Tuple>, Iterable<BaseVector> {

    /**
     * Used by P to build the border segment for each column width.
     */
    private static String H(int i) {
        return Strings.a('-', i);
    }

    /**
     * Used by m as the filter for columns when none are named.
     */
    private static boolean R(StructField field) {
        return field.type.P2();
    }

    private static String T(StructField field) {
        return field.name;
    }

    public interface Collectors {

    }

    /**
     * With no names, it picks every schema field that passes R. Named columns become nominal
     * IntVectors and every other column is kept as is through D0; a name that is not a column is
     * ignored, because only existing names are mapped.
     */
    default DataFrame m(String... vars) {
        // 未指定列时取所有 R 判定为真的字段
        String[] columns = vars.length == 0
                ? Arrays.stream(k().g()).filter(DataFrame::R).map(DataFrame::T).toArray(DataFrame::M)
                : vars;
        int n = size();
        HashSet<String> set = new HashSet<>(Arrays.asList(columns));
        return DataFrame.v(
                Arrays.stream(names()).map(name -> F(set, n, name)).toArray(DataFrame::I)
        );
    }

    /**
     * Levels are the distinct non-null strings of the column in sorted order, and a null cell is
     * coded -1; for example, cells b, a, null, b give levels [a, b] and -1 for the third row.
     */
    private BaseVector F(HashSet<String> set, int n, String name) {
        if (set.contains(name)) {
            int col = l(name);
            // M0 takes the column first and then calls Y with the row first.
            List<String> levels = IntStream.range(0, n).mapToObj(
                    row -> M0(col, row)).filter(Objects::nonNull).distinct().sorted()
                    .collect(java.util.stream.Collectors.toList());
            AbstractNominal nominal = new Nominal(levels);
            int[] y = new int[n];
            for (int row = 0; row < n; row++) {
                String s = Y(row, col);
                y[row] = (s == null) ? -1 : nominal.valueOf(s).intValue();
            }

            return IntVector.y1(new StructField(name, e_2.e, nominal), y);
        } else {
            return D0(name);
        }
    }

    BaseVector O(int i);

    StructType k();

    int l(String field);

    default String[] names() {
        return k().m();
    }

    static DataFrame s0(List<? extends Tuple> data, StructType schema) {
        return new b_2(data, schema);
    }

    static DataFrame v(BaseVector... vectors) {
        return new b_2(vectors);
    }

    default BaseVector D0(String field) {
        return O(l(field));
    }

    private String M0(int i, int j) {
        return Y(j, i);
    }



    /**
     * Works in two passes: the first only gathers column names to size the matrix, and the second
     * fills it. Both passes must branch the same way for every variable, or the running column
     * index j will not line up with the names.
     */
    default double[][] x0(boolean intercept, EncodingType encoding, String... vars) {
        int nobs = t();
        StructType schema = k();

        // With no names given, every schema column is used, in schema order.
        if (vars.length == 0) {
            vars = schema.m();
        }

        List<String> fieldNames = new ArrayList<>();
        if (intercept) {
            fieldNames.add("Intercept");
        }

        for (String var : vars) {
            StructField field = schema.d(schema.l(var));
            Measure measure = field.measure;
            // LEVEL encoding, or any column without a nominal measure, takes a single column of
            // raw double values.
            if (encoding == EncodingType.LEVEL || !(measure instanceof AbstractNominal)) {
                fieldNames.add(field.name);
            } else {
                AbstractNominal nominal = (AbstractNominal) measure;
                int k = nominal.size();
                // DUMMY drops level 0 and adds k-1 columns; ONE_HOT adds all k. For a nominal
                // column, any other encoding adds no column in either pass.
                if (encoding == EncodingType.DUMMY) {
                    for (int j = 1; j < k; j++) {
                        fieldNames.add(String.format("%s_%s", field.name, nominal.levelOf(j)));
                    }
                } else if(encoding == EncodingType.ONE_HOT) {
                    for (int j = 0; j < k; j++) {
                        fieldNames.add(String.format("%s_%s", field.name, nominal.levelOf(j)));
                    }
                }
            }
        }

        int p = fieldNames.size();
        double[][] matrix = new double[nobs][p];
        int j = 0;
        if (intercept) {
            for (int i = 0; i < nobs; i++) {
                matrix[i][j] = 1.0;
            }
            j++;
        }

        for (String var : vars) {
            int col = schema.l(var);
            StructField field = schema.d(col);
            Measure measure = field.measure;
            if (encoding == EncodingType.LEVEL || !(measure instanceof AbstractNominal)) {
                for (int i = 0; i < nobs; i++) {
                    matrix[i][j] = y(i, col);
                }
                j++;
            } else {
                AbstractNominal nominal = (AbstractNominal) measure;
                if (encoding == EncodingType.DUMMY) {
                    for (int i = 0; i < nobs; i++) {
                        int index = nominal.indexOf(o(i, col));
                        // Level 0 is the reference, so its rows stay all zero; level m goes to
                        // column j+m-1. For example, with 3 levels and j=1, level 2 fills column
                        // 2.
                        if (index > 0) {
                            matrix[i][index+j-1] = 1;
                        }
                    }
                    j += nominal.size() - 1;
                } else if(encoding == EncodingType.ONE_HOT) {
                    for (int i = 0; i < nobs; i++) {
                        int index = nominal.indexOf(o(i, col));
                        // Each row sets exactly one of the k columns, at offset index from j.
                        matrix[i][index+j] = 1;
                    }
                    j += nominal.size();
                }
            }
        }

        return matrix;
    }


    /**
     * Shows at most k rows; truncate shortens long cells and picks the Strings.b padding instead
     * of Strings.c.
     */
    default String P(int k, boolean truncate) {
        StringBuilder sb = new StringBuilder(k().toString()).append('\n');
        boolean hasMoreData = size() > k;
        final int MAX_TEXT_COLS = 78;
        final int MAX_NUM_COLS = 38;
        final int MAX_COL_WIDTH = 20;
        String[] names = names();
        int p = names.length;
        int maxColWidth;
        // The cell width cap shrinks as the number of columns grows: 78 for one column, 38 for
        // two, 20 for three or more.
        switch (p) {
            case 1:
                maxColWidth = MAX_TEXT_COLS;
                break;
            case 2:
                maxColWidth = MAX_NUM_COLS;
                break;
            default:
                maxColWidth = MAX_COL_WIDTH;
        }

        int[] colWidths = new int[p];
        for (int i = 0; i < p; i++) {
            // Each column starts at least 3 wide, or at the width of its name if that is longer.
            colWidths[i] = Math.max(names[i].length(), 3);
        }
        final int maxWidth = maxColWidth;
        // Cell strings are built once and reused both for measuring widths and for output.
        List<String[]> rows = stream().limit(k).map(tuple -> r(p, truncate, maxWidth, tuple)).collect(java.util.stream.Collectors.toList());
        for (String[] row : rows) {
            for (int j = 0; j < names.length; j++) {
                colWidths[j] = Math.max(colWidths[j], row[j].length());
            }
        }

        String bar = IntStream.of(colWidths).mapToObj(DataFrame::H).collect(java.util.stream.Collectors.joining("+", "+", "+\n"));
        sb.append(bar);
        StringBuilder line = new StringBuilder();
        line.append('|');
        for (int i = 0; i < p; i++) {
            if (truncate) {
                line.append(Strings.b(names[i], colWidths[i], ' '));
            } else {
                line.append(Strings.c(names[i], colWidths[i], ' '));
            }
            line.append('|');
        }
        line.append('\n');
        sb.append(line);
        sb.append(bar);

        for (String[] row : rows) {
            line = new StringBuilder();
            line.append('|');
            for (int i = 0; i < p; i++) {
                if (truncate) {
                    line.append(Strings.b(row[i], colWidths[i], ' '));
                } else {
                    line.append(Strings.c(row[i], colWidths[i], ' '));
                }
                line.append('|');
            }
            line.append('\n');
            sb.append(line);
        }

        sb.append(bar);

        // Adds a footer for the rows not shown, e.g. size 12 with k 10 prints "2 more rows...".
        if (hasMoreData) {
            int remain = size() - k;
            if (remain > 0) {
                String msg = remain == 1 ? "row" : "rows";
                sb.append(String.format("%d more %s...\n", remain, msg));
            }
        }

        return sb.toString();
    }

    /**
     * Gets cell text from Tuple.e, so null cells read "null". With truncate on, a cell longer than
     * maxWidth is cut to maxWidth-3 characters plus "..."; a 25-character cell with maxWidth 20
     * becomes 17 characters plus "...".
     */
    private static String[] r(int p, boolean truncate, int maxWidth, Tuple tuple) {
        String[] row = new String[p];
        for (int i = 0; i < p; i++) {
            String s = tuple.e(i);
            if (truncate && s.length() > maxWidth) {
                s = s.substring(0, maxWidth - 3) + "...";
            }
            row[i] = s;
        }
        return row;
    }

    /**
     * Array constructor for toArray in m.
     */
    private static BaseVector[] I(int n) {
        return new BaseVector[n];
    }

    private static String[] M(int n) {
        return new String[n];
    }

    default String Y(int i, int j) {
        return get(i).getString(j);
    }

    /**
     * Row count, used by x0 to size the matrix.
     */
    default int t() {
        return size();
    }

    default int o(int i, int j) {
        return get(i).getInt(j);
    }

    default double y(int i, int j) {
        return get(i).getDouble(j);
    }
}
