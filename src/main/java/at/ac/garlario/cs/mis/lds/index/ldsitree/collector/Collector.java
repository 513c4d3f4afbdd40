/*
 * Reads an RDF configuration into a VConfig and turns it into a SPARQL SELECT for resources of the
 * configured types whose min and max properties both hold xsd:date literals. It then pages through
 * the endpoint's results and writes each new resource as one line of min, max and URI, separated
 * by spaces, to a fixed output file. readConfig must run first, since collect takes the VConfig it
 * returns; main chains the two.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.collector;

import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.collector.VConfig;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.collector.VResourceType;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.query.QueryExecution;
import com.hp.hpl.jena.query.QueryExecutionFactory;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.query.ResultSet;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.util.FileManager;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.openjena.atlas.io.IO;

/**
 * retrieves triples with configurable property value from a sparql endpoint,
 * writes these values in the specified output format to the output file
 */
public class Collector {
    /**
     * Variable names shared by the query text and by the lookups on each solution row, so a change
     * here changes both.
     */
    public static final String MIN_VAR = "min";
    public static final String MAX_VAR = "max";
    public static final String RES_VAR = "res";

    public static VConfig readConfig(String inputFileName) {
        OntModel model = LDSThing.createOntModel("http://example.org/#");
        // The VConfig is built on the same model that the config file is read into below.
        VConfig vConf = new VConfig(model, "1"); // dummy uri is not important
        InputStream in = FileManager.get().open(inputFileName);
        // FileManager yields null for a file it cannot open, and that is turned into an
        // IllegalArgumentException here.
        if (in == null) {
            throw new IllegalArgumentException("File: " + inputFileName + " not found");
        }
        // read the RDF config file
        model.read(in, null);
        IO.close(in);
        return vConf;
    }

    private static String Config2SPARQLQuery(VConfig conf) {
        String prefix = "PREFIX rdf: <http://www.w3.org/1999/02/22-rdf-syntax-ns#>"
                + "PREFIX dbo: <http://dbpedia.org/ontology/>"
                + "PREFIX p: <http://dbpedia.org/ontology/Person/>"
                + "PREFIX dbpedia2: <http://dbpedia.org/property/>"
                + "PREFIX xsd: <http://www.w3.org/2001/XMLSchema#>";

        String resourceTypes = "";
        // Adds one rdf:type pattern per configured type, so a resource must carry every type to
        // match; with no types, the query matches on the two properties alone.
        for (VResourceType vResourceType : conf.getTypes()) {
            resourceTypes = resourceTypes + "?" + RES_VAR + " rdf:type <" + vResourceType.getUri() + "> . ";
        }
        String properties = "?" + RES_VAR + " <" + conf.getMinProperty().getUri() + "> ?" + MIN_VAR + " ."
                + "?" + RES_VAR + " <" + conf.getMaxProperty().getUri() + "> ?" + MAX_VAR + " ";
        // Keeps rows only when both values are typed xsd:date; for one type T and properties P and
        // Q, the body reads {?res rdf:type <T> . ?res <P> ?min .?res <Q> ?max FILTER (...)}.
        String filter = "FILTER (datatype(?" + MIN_VAR + ") = xsd:date && datatype(?" + MAX_VAR + ") = xsd:date)";
        String output = prefix + "SELECT  ?" + RES_VAR + " ?" + MIN_VAR + " ?" + MAX_VAR + " WHERE {"
                + resourceTypes + properties + filter;
        output = output + "}";
        return output;
    }

    static void collect(VConfig vConfig) {
        System.out.println("Start collecting...");
        String separator = " ";
        String newline = "\r\n";
        Set<String> uris = new HashSet<String>();
        BufferedWriter out = null;
        try {
            // A non-numeric limit throws NumberFormatException, which the outer catch reports
            // before the output file is opened.
            int limit = Integer.parseInt(vConfig.getLimit());
            int retrieved = 0, offset = 0, currentLimit = limit, valid = 0;
            FileWriter fstream = new FileWriter("src/main/resources/test-historic-dbpedia-intervals.txt");
            out = new BufferedWriter(fstream);
            do {
                String querystring = Config2SPARQLQuery(vConfig) + "OFFSET " + offset + " LIMIT " + currentLimit;
                QueryExecution qexec = QueryExecutionFactory.sparqlService(vConfig.getSparqlEndpoint().getUri(), querystring);
                System.out.println("Executing " + querystring);
                ResultSet results = qexec.execSelect();
                while (results.hasNext()) {
                    QuerySolution s = results.nextSolution();
                    // Every row counts toward the paging offset, including rows skipped below, so
                    // the next page starts after all rows already seen.
                    retrieved++;

                    try {
                        Literal l1 = s.getLiteral(MIN_VAR);
                        Literal l2 = s.getLiteral(MAX_VAR);
                        Resource r = s.getResource(RES_VAR);
                        // Only the first row for each resource URI is written; later rows for the
                        // same URI, which may carry other date pairs, are dropped.
                        if (r != null && !uris.contains(r.getURI())) {
                            String output = l1.getLexicalForm() + separator + l2.getLexicalForm() + separator + r.getURI() + newline;
                            uris.add(r.getURI());

                            // Write the result to the file
                            out.write(output);
                            valid++;
                        }

                    } catch (ClassCastException ce) {
                        // A value of the wrong RDF kind makes the getter throw ClassCastException;
                        // that row is logged and skipped while the page goes on.
                        ce.printStackTrace();
                        System.err.println("Error adding " + s.toString());
                    }
                }
                qexec.close();
                // An empty page ends the collection; this break is the exit when the results run
                // out.
                if (retrieved == 0) {
                    break;
                }
                // Shrinking the page size keeps the total at most limit: with limit 1000 and a
                // full first page, the next query asks for OFFSET 1000 LIMIT 0, gets no rows and
                // breaks.
                currentLimit -= retrieved;
                offset += retrieved;
                retrieved = 0;
            } while (retrieved < limit);
            System.out.println(valid + " valid resources retrieved.");
            out.flush();
            out.close();

        } catch (Exception ex) {
            System.out.println("Error: " + ex.toString());
        } finally {
            // The rows written before a failed page are kept.
            if (out != null) IO.close(out);
        }
    }

    /**
     * starts the collection of triples according to the given input
     */
    public static void main(String[] args) {
        VConfig vconfig = Collector.readConfig("src/main/resources/config.rdf");

        Collector.collect(vconfig);

    }
}
