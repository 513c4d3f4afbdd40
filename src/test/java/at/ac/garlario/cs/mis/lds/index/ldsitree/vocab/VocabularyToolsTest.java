/*
 * Runs VConfig.main and SchemaGenerator.main in a scratch working directory and compares their
 * output with the project's own files. VConfig's RDF must be graph-isomorphic to the shipped
 * config.rdf. SchemaGenerator's Java sources must declare the same vocabulary terms as the
 * compiled vocabulary classes. The terms are compared as sorted "Type name uri" strings: one set
 * is taken from the generated source by a regex, the other from the class's public static fields
 * by reflection.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ac.garlario.cs.mis.lds.index.MainRunner;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.collector.VConfig;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * VConfig.main and SchemaGenerator.main, each run in a scratch working directory.
 */
public class VocabularyToolsTest {
	/**
	 * SchemaGenerator writes its sources under this path, relative to the working directory.
	 */
	private static final String VOCAB_SOURCES = "src/main/java/at/ac/garlario/cs/mis/lds/index/ldsitree/vocab";

	@Rule
	public TemporaryFolder scratch = new TemporaryFolder();

	/**
	 * With no language given, Jena's Model.read parses RDF/XML.
	 */
	private static Model read(File rdf) throws Exception {
		Model mod = ModelFactory.createDefaultModel();
		mod.read(new FileInputStream(rdf), null);
		return mod;
	}

	@Test
	public void vConfigWritesTheShippedCollectorConfiguration() throws Exception {
		File resources = new File(scratch.getRoot(), "src/main/resources");
		resources.mkdirs();
		String printed = MainRunner.inChild(scratch.getRoot(), VConfig.class);
		assertTrue(printed, printed.contains("http://dbpedia.org/sparql"));
		Model written = read(new File(resources, "config.rdf"));
		// Isomorphism compares graphs regardless of blank node labels and statement order.
		assertTrue(written.isIsomorphicWith(read(new File("src/main/resources/config.rdf"))));
	}

	/**
	 * "Type name uri" of every vocabulary term, as schemagen writes it.
	 */
	private static Set<String> generatedTerms(File source) throws Exception {
		Set<String> terms = new TreeSet<String>();
		// Matches one declaration per term; the groups are the Jena type, the field name and the
		// URI inside the quoted argument.
		Matcher m = Pattern.compile("public static final (OntClass|OntProperty|ObjectProperty|DatatypeProperty) (\\w+) = \\w+\\.create\\w+\\( \"([^\"]+)\" \\);")
				.matcher(new String(Files.readAllBytes(source.toPath()), StandardCharsets.UTF_8));
		while (m.find()) {
			terms.add(m.group(1) + " " + m.group(2) + " " + m.group(3));
		}
		return terms;
	}

	/**
	 * "Type name uri" of every vocabulary term of the class in use.
	 */
	private static Set<String> terms(Class<?> vocabulary) throws Exception {
		Set<String> terms = new TreeSet<String>();
		for (Field f : vocabulary.getFields()) {
			// Only static fields whose type comes from Jena's ontology package count as terms; the
			// type's simple name matches the regex's first group.
			if (Modifier.isStatic(f.getModifiers()) && f.getType().getPackage().getName().equals("com.hp.hpl.jena.ontology")) {
				terms.add(f.getType().getSimpleName() + " " + f.getName() + " " + ((Resource) f.get(null)).getURI());
			}
		}
		return terms;
	}

	@Test
	public void schemaGeneratorRegeneratesTheVocabularyClasses() throws Exception {
		File vocab = new File(scratch.getRoot(), "src/main/resources/vocab");
		vocab.mkdirs();
		// SchemaGenerator reads the OWL files from this relative folder, so all of them are copied
		// under the scratch root.
		for (File owl : new File("src/main/resources/vocab").listFiles()) {
			Files.copy(owl.toPath(), new File(vocab, owl.getName()).toPath());
		}
		File generated = new File(scratch.getRoot(), VOCAB_SOURCES);
		generated.mkdirs();
		String printed = MainRunner.inChild(scratch.getRoot(), SchemaGenerator.class);
		assertTrue(printed, printed.contains("Finished."));

		for (Class<?> vocabulary : new Class<?>[] { LDSCoreVocab.class, LDSConfigVocab.class, VoidVocab.class, ScovoVocab.class, DCTermsVocab.class }) {
			Set<String> expected = terms(vocabulary);
			// Requiring at least 8 terms keeps the check from passing when both sides come out
			// empty.
			assertTrue(vocabulary.getSimpleName(), expected.size() >= 8);
			assertEquals(vocabulary.getSimpleName(), expected, generatedTerms(new File(generated, vocabulary.getSimpleName() + ".java")));
		}
	}
}
