package at.ac.garlario.cs.mis.lds.index.ldsitree.collector;

import at.ac.garlario.cs.mis.lds.index.itree.TreeStatistics;
import at.ac.garlario.cs.mis.lds.index.ldsitree.LDSITree;
import at.ac.garlario.cs.mis.lds.index.ldsitree.LDSInterval;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.ConversionContext;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.SimpleConversionContext;

import com.hp.hpl.jena.ontology.OntModel;
import com.ibm.icu.text.SimpleDateFormat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

public class ITreeBuilder {
    static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * reads the given data file (with min {@link Date}, max {@link Date} and
     * the dereferenceable uri of the described resource from each line) and
     * creates an instance tree int-tree out of it
     *
     * @param baseUri
     *            - the baseUri for the tree index
     * @param in
     *            - the data file with all information
     * @return an tree instance initialized with the data from the given file
     * @throws IOException
     * @throws ParseException
     */
    public LDSITree<Date> buildDateTree(String baseUri, File in) throws IOException, ParseException {
        FileReader fr = new FileReader(in);
        BufferedReader buf = new BufferedReader(fr);
        LDSITree<Date> it = new LDSITree<Date>(baseUri);

        int n = 0;
        String line;
        while ((line = buf.readLine()) != null) {
            n++;
            // Lines must hold exactly three single-space-separated tokens, "min max uri", as
            // written by Collector. A URI containing a space, or a doubled space, gets the line
            // skipped and reported with its 1-based number.
            String[] tok = line.split(" ");
            if (tok.length != 3) {
                System.err.println("invalid line " + n + " in input file " + in);
                continue;
            }
            try {
                // Dates use the shared yyyy-MM-dd pattern, e.g. "1879-03-14".
                Date min = sdf.parse(tok[0]);
                Date max = sdf.parse(tok[1]);
                String uri = tok[2];

                // createInterval is cast to LDSInterval so that the resource URI can be attached
                // before insert.
                @SuppressWarnings("unchecked")
                LDSInterval<Date> i = (LDSInterval<Date>) it.createInterval(min, max, null);
                i.setResource(uri);
                it.insert(i);

            } catch (ParseException pe) {
                System.err.println("Unparseable line " + n + " in input file " + in);
            }
        }
        buf.close();
        // The tree is built once, after all intervals are inserted. The statistics are filled
        // during the build and then printed.
        TreeStatistics stats = new TreeStatistics();
        it.buildTree(stats);
        System.out.println(stats);
        return it;
    }

    /**
     * Writes the tree's RDF form to the given file as N3.
     */
    public void writeTree(LDSITree<?> it, File out) throws IOException {
        ConversionContext ctx = new SimpleConversionContext(null, null, "B", null, null, null);
        OntModel mod = it.toRdf(null, ctx);

        // store it as n3
        FileWriter fw = new FileWriter(out);
        mod.write(fw, "N3");
        fw.close();
        System.out.println("Finished.");
    }

    public static void main(String[] args) throws IOException, ParseException {

        // arguments: in out (with a min {@link Date}, max {@link Date} and
        // dereferenceable uri per line); without arguments, the shipped data file and the .rdf
        // beside it
        if (args.length == 0) args = new String[]{"src/main/resources/historic-dbpedia-intervals.txt", "src/main/resources/historic-dbpedia-intervals.rdf"};
        if (args.length < 2) {
            System.err.println("Usage: " + ITreeBuilder.class + " <input> <output>");
            System.exit(1);
        }

        File in = new File(args[0]);
        if (!in.exists()) {
            throw new FileNotFoundException("File " + in + " not found.");
        }

        File out = new File(args[1]);

        ITreeBuilder builder = new ITreeBuilder();
        LDSITree<Date> it = builder.buildDateTree("http://localhost:8081/lds/resource/", in);
        builder.writeTree(it, out);
    }


}
