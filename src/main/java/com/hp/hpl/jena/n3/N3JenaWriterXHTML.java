package com.hp.hpl.jena.n3;

import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.impl.Util;
import com.hp.hpl.jena.shared.JenaException;
import com.hp.hpl.jena.util.FileUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Writes a model's N3 text as XHTML: escaped, inside a pre element, so that a page can show the
 * data as it is. Registered as "N3-XHTML" by LDSRootServlet.n3viewer.
 */
public class N3JenaWriterXHTML extends N3JenaWriter {

	@Override
	public void write(Model model, Writer out, String base) {
		StringWriter n3 = new StringWriter();
		super.write(model, n3, base);
		try {
			out.write("<pre>");
			out.write(Util.substituteEntitiesInElementContent(n3.toString()));
			out.write("</pre>");
			out.flush();
		} catch (IOException e) {
			throw new JenaException(e);
		}
	}

	@Override
	public void write(Model model, OutputStream out, String base) {
		write(model, FileUtils.asUTF8(out), base);
	}
}
