package com.pelvinor.webservice.util;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.PortType;
import javax.wsdl.Service;

import org.apache.axis.wsdl.gen.Generator;
import org.apache.axis.wsdl.gen.NoopGenerator;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.toJava.Emitter;
import org.apache.axis.wsdl.toJava.JavaGeneratorFactory;

/**
 * Generates only the Java types of a WSDL. WSDLUtil invokes through a dynamic Call, so no
 * interfaces, stubs, locators or deployment descriptors are written.
 */
public class JavaTypeGeneratorFactory extends JavaGeneratorFactory {

	public JavaTypeGeneratorFactory(Emitter emitter) {
		super(emitter);
	}

	public Generator getGenerator(PortType portType, SymbolTable symbolTable) {
		return new NoopGenerator();
	}

	public Generator getGenerator(Binding binding, SymbolTable symbolTable) {
		return new NoopGenerator();
	}

	public Generator getGenerator(Service service, SymbolTable symbolTable) {
		return new NoopGenerator();
	}

	public Generator getGenerator(Definition definition, SymbolTable symbolTable) {
		return new NoopGenerator();
	}
}
