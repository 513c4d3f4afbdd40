/*
 * Runs Jena's schemagen tool five times, once per vocabulary, to regenerate Java constant classes
 * such as LDSCoreVocab, LDSConfigVocab, VoidVocab, ScovoVocab and DCTermsVocab. Each run reuses
 * the args array with a new option set that reads an ontology file under src/main/resources/vocab
 * and writes into the vocab package source folder, so the runs share only that output folder.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab;

import jena.schemagen;

public class SchemaGenerator {

	/**
	 * To publish a vocabulary run this class.
	 */
	public static void main(String[] args) {

		// The --declarations text is copied into the generated class body, here an instance
		// getModel accessor; -e names the input syntax, N3 for the first three files.
		args = new String[]{
				"-i",
				"src/main/resources/vocab/lds-core.owl",
				"--package",
				"at.ac.garlario.cs.mis.lds.index.ldsitree.vocab",
				"-n",
				"LDSCoreVocab",
				"--ontology",
				"true",
				"--owl",
				"true",
				"--declarations",
				"protected OntModel getModel() { return m_model; } ",
				"-e",
				"N3",
				"-o",
				"src/main/java/at/ac/garlario/cs/mis/lds/index/ldsitree/vocab"
		};

		System.out.println("publish <core> vocabulary ...");
		schemagen.main(args);


		args = new String[]{
				"-i",
				"src/main/resources/vocab/lds-config.owl",
				"--package",
				"at.ac.garlario.cs.mis.lds.index.ldsitree.vocab",
				"-n",
				"LDSConfigVocab",
				"--ontology",
				"true",
				"--owl",
				"true",
				"--declarations",
				"protected OntModel getModel() { return m_model; } ",
				"-e",
				"N3",
				"-o",
				"src/main/java/at/ac/garlario/cs/mis/lds/index/ldsitree/vocab"
		};

		System.out.println("publish <config> vocabulary ...");
		schemagen.main(args);

		// The injected declarations use a static getModel and add a NUMBEROFNODES field built from
		// getModel() and NS, so the generated VoidVocab needs ScovoDimension from the core package
		// to compile.
		args = new String[]{
				"-i",
				"src/main/resources/vocab/void.owl",
				"--package",
				"at.ac.garlario.cs.mis.lds.index.ldsitree.vocab",
				"-n",
				"VoidVocab",
				"--ontology",
				"true",
				"--owl",
				"true",
				"--inference",
				"true",
				"--declarations",
				"protected static OntModel getModel() { return m_model; } public static at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.ScovoDimension NUMBEROFNODES = new at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.ScovoDimension( getModel(), NS + \"numberOfNodes\" ); ",
				"-e",
				"N3",
				"-o",
				"src/main/java/at/ac/garlario/cs/mis/lds/index/ldsitree/vocab"
		};

		System.out.println("publish <void> vocabulary ...");
		schemagen.main(args);

		// The -a option gives the namespace explicitly instead of leaving schemagen to find it in
		// the file, and this input is read as RDF/XML.
		args = new String[]{
				"-i",
				"src/main/resources/vocab/scovo.owl",
				"-a",
				"http://purl.org/NET/scovo#",
				"--package",
				"at.ac.garlario.cs.mis.lds.index.ldsitree.vocab",
				"-n",
				"ScovoVocab",
				"--ontology",
				"true",
				"--inference",
				"true",
				"--owl",
				"true",
				"--declarations",
				"protected static OntModel getModel() { return m_model; } ",
				"-e",
				"RDF/XML",
				"-o",
				"src/main/java/at/ac/garlario/cs/mis/lds/index/ldsitree/vocab"
		};

		System.out.println("publish <scovo> vocabulary ...");
		schemagen.main(args);

		// Uses --rdfs instead of --owl, so the terms are generated for an RDFS vocabulary.
		args = new String[]{
				"-i",
				"src/main/resources/vocab/dcterms.rdf",
				"-a",
				"http://purl.org/dc/terms/",
				"--package",
				"at.ac.garlario.cs.mis.lds.index.ldsitree.vocab",
				"-n",
				"DCTermsVocab",
				"--ontology",
				"true",
				"--rdfs",
				"true",
				"--declarations",
				"protected static OntModel getModel() { return m_model; } ",
				"-e",
				"RDF/XML",
				"-o",
				"src/main/java/at/ac/garlario/cs/mis/lds/index/ldsitree/vocab"
		};

		System.out.println("publish <dcterms> vocabulary ...");
		schemagen.main(args);

		System.out.println("Finished.");
	}

}
