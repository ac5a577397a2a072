/*
 * Runs the registry's inquiry operations through uddi4j against content saved once in save():
 * three businesses whose names start with acme in different case, one of them with a discovery
 * URL, an identifier, a category and two services, plus tModels and bindings for the finders to
 * match. Each test calls a find or get operation and turns the returned infos into a comma-joined
 * name list with names. One string comparison then checks both which items came back and their
 * order. The proxy and builders come from PublishTest, and the saved keys are kept in static
 * fields for the tests to query by.
 */
package com.pelvinor.webservice.uddi.server;

import static com.pelvinor.webservice.uddi.server.PublishTest.bag;
import static com.pelvinor.webservice.uddi.server.PublishTest.binding;
import static com.pelvinor.webservice.uddi.server.PublishTest.business;
import static com.pelvinor.webservice.uddi.server.PublishTest.proxy;
import static com.pelvinor.webservice.uddi.server.PublishTest.service;
import static com.pelvinor.webservice.uddi.server.PublishTest.vector;
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.uddi4j.datatype.Name;
import org.uddi4j.datatype.binding.BindingTemplate;
import org.uddi4j.datatype.business.BusinessEntity;
import org.uddi4j.datatype.service.BusinessService;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.BusinessInfo;
import org.uddi4j.response.BusinessList;
import org.uddi4j.response.RegisteredInfo;
import org.uddi4j.response.RelatedBusinessesList;
import org.uddi4j.response.ServiceInfo;
import org.uddi4j.response.ServiceList;
import org.uddi4j.response.TModelInfo;
import org.uddi4j.response.TModelList;
import org.uddi4j.util.DiscoveryURL;
import org.uddi4j.util.DiscoveryURLs;
import org.uddi4j.util.FindQualifier;
import org.uddi4j.util.FindQualifiers;
import org.uddi4j.util.IdentifierBag;
import org.uddi4j.util.KeyedReference;
import org.uddi4j.util.TModelBag;
import org.uddi4j.util.TModelKey;

/**
 * The registry's inquiry jobs, each through uddi4j against content saved first.
 */
public class InquiryTest {
    /**
     * Keys saved by save(): the publisher's token, the Acme Tools business, the Ordering service,
     * two tModels and the binding of Ordering to Shipping.
     */
    static String token, acmeTools, ordering, shipping, other, binding;

    @BeforeClass
    public static void save() throws Exception {
        // PublishTest's own @BeforeClass does not run for this class, so the proxy is built here
        // first; the token must follow before any tModel call, because tModel() reads the static
        // field.
        PublishTest.start();
        token = PublishTest.token();
        shipping = tModel("Shipping", "T-1");
        other = tModel("Other", "T-2");
        // Saves a third tModel and deletes it at once, so it stays in the publisher's registered
        // info but is left out of find_tModel.
        proxy.delete_tModel(token, tModel("Shipping old", "T-3"));
        business(token, new BusinessEntity("", "Acme"));
        business(token, new BusinessEntity("", "acme west"));
        BusinessEntity be = new BusinessEntity("", "Acme Tools");
        be.setDiscoveryURLs(new DiscoveryURLs(vector(new DiscoveryURL("http://localhost/acme", "businessEntity"))));
        IdentifierBag ids = new IdentifierBag();
        ids.add(new KeyedReference("duns", "123"));
        be.setIdentifierBag(ids);
        be.setCategoryBag(bag("tools"));
        acmeTools = business(token, be);
        BusinessService s = service(acmeTools, "Ordering");
        s.setCategoryBag(bag("orders"));
        // Both services go in one save_service call; the first reply entry is taken as Ordering,
        // the first one sent.
        Vector services = vector(s);
        services.add(service(acmeTools, "Billing"));
        ordering = ((BusinessService) proxy.save_service(token, services).getBusinessServiceVector().get(0))
            .getServiceKey();
        // Ordering gets two bindings, one to each tModel, so a find_binding for Shipping must
        // leave out the one to Other.
        binding(token, ordering, other);
        binding = binding(token, ordering, shipping);
    }

    /**
     * Saves a tModel under the class token whose identifier and category both carry the given id,
     * so it can be found by either, and returns the key from the reply.
     */
    static String tModel(String name, String id) throws Exception {
        TModel tm = new TModel("", name);
        IdentifierBag ids = new IdentifierBag();
        ids.add(new KeyedReference("id", id));
        tm.setIdentifierBag(ids);
        tm.setCategoryBag(bag(id));
        return ((TModel) proxy.save_tModel(token, vector(tm)).getTModelVector().get(0)).getTModelKey();
    }

    static FindQualifiers qualifier(String name) {
        FindQualifiers qualifiers = new FindQualifiers();
        qualifiers.add(new FindQualifier(name));
        return qualifiers;
    }

    static TModelBag tModelBag(String key) {
        TModelBag bag = new TModelBag();
        bag.add(new TModelKey(key));
        return bag;
    }

    /**
     * Joins the names of mixed business, service or tModel infos: each is prefixed with a comma,
     * then the first character is dropped; for B1 and B2 that is ,B1,B2 giving B1,B2, while an
     * empty vector stays empty because Math.min gives 0.
     */
    static String names(Vector infos) {
        String names = "";
        for (Object info : infos) {
            names += "," + (info instanceof BusinessInfo ? ((BusinessInfo) info).getDefaultNameString()
                : info instanceof ServiceInfo ? ((ServiceInfo) info).getDefaultNameString()
                : ((TModelInfo) info).getNameString());
        }
        return names.substring(Math.min(1, names.length()));
    }

    /**
     * Finds businesses by one name only, leaving the other criteria null; maxRows is passed
     * straight through, and the tests pass 0 where they want no limit.
     */
    static String businesses(String name, FindQualifiers qualifiers, int maxRows) throws Exception {
        return names(proxy.find_business(vector(new Name(name)), null, null, null, null, qualifiers, maxRows)
            .getBusinessInfos().getBusinessInfoVector());
    }

    static String services(String businessKey, String name, FindQualifiers qualifiers) throws Exception {
        return names(proxy.find_service(businessKey, name, qualifiers, 0).getServiceInfos().getServiceInfoVector());
    }

    @Test
    public void findsBusinesses() throws Exception {
        // Without qualifiers the match ignores case and takes name prefixes, and the three
        // businesses come back in the order save() stored them.
        assertEquals("Acme,acme west,Acme Tools", businesses("acme", null, 0));
        // caseSensitiveMatch drops acme west; exactNameMatch also drops Acme Tools.
        assertEquals("Acme,Acme Tools", businesses("Acme", qualifier("caseSensitiveMatch"), 0));
        assertEquals("Acme", businesses("Acme", qualifier("exactNameMatch"), 0));
        // With maxRows 2 only the first two matches come back and the list is marked truncated.
        BusinessList list = proxy.find_business(vector(new Name("acme")), null, null, null, null, null, 2);
        assertEquals("Acme,acme west true", names(list.getBusinessInfos().getBusinessInfoVector()) + " "
            + list.getTruncated());
        DiscoveryURLs urls = new DiscoveryURLs(vector(new DiscoveryURL("http://localhost/acme", "businessEntity")));
        // Each of these finders uses one criterion alone, and only Acme Tools carries that URL,
        // identifier, category or, through its Ordering binding, the Shipping tModel.
        assertEquals("Acme Tools", names(proxy.find_business(urls, null, 0).getBusinessInfos().getBusinessInfoVector()));
        IdentifierBag ids = new IdentifierBag();
        ids.add(new KeyedReference("duns", "123"));
        assertEquals("Acme Tools", names(proxy.find_business(ids, null, 0).getBusinessInfos().getBusinessInfoVector()));
        assertEquals("Acme Tools",
            names(proxy.find_business(bag("tools"), null, 0).getBusinessInfos().getBusinessInfoVector()));
        assertEquals("Acme Tools",
            names(proxy.find_business(tModelBag(shipping), null, 0).getBusinessInfos().getBusinessInfoVector()));
        // a given criterion that matches nothing leaves the list empty, whatever the others match
        assertEquals("", names(proxy.find_business(vector(new Name("Nobody")), null, null, null, tModelBag(shipping),
            null, 0).getBusinessInfos().getBusinessInfoVector()));
        assertEquals("", names(proxy.find_business(vector(new Name("Acme")), null, null, null,
            tModelBag("uuid:00000000-0000-0000-0000-000000000000"), null, 0).getBusinessInfos()
            .getBusinessInfoVector()));
    }

    @Test
    public void findsServices() throws Exception {
        // A name prefix matches regardless of case, and the soundex qualifier matches a misspelled
        // name.
        assertEquals("Ordering", services(null, "ord", null));
        assertEquals("Ordering", services(null, "Ordring", qualifier("soundex")));
        // Only Ordering was given the orders category and a binding to Shipping, so Billing stays
        // out.
        assertEquals("Ordering", names(proxy.find_service(null, bag("orders"), null, 0).getServiceInfos()
            .getServiceInfoVector()));
        assertEquals("Ordering", names(proxy.find_service(null, tModelBag(shipping), null, 0).getServiceInfos()
            .getServiceInfoVector()));
        // With a business key and no names, all of its services come back in save order; maxRows 1
        // keeps only the first and marks the list truncated.
        assertEquals("Ordering,Billing", names(proxy.find_service(acmeTools, (Vector) null, null, null, null, 0)
            .getServiceInfos().getServiceInfoVector()));
        ServiceList list = proxy.find_service(acmeTools, (Vector) null, null, null, null, 1);
        assertEquals("Ordering true", names(list.getServiceInfos().getServiceInfoVector()) + " " + list.getTruncated());
    }

    @Test
    public void findsTheBindingsOfAServiceForATModel() throws Exception {
        Vector found = proxy.find_binding(null, ordering, tModelBag(shipping), 0).getBindingTemplateVector();
        assertEquals(1, found.size());
        assertEquals(binding, ((BindingTemplate) found.get(0)).getBindingKey());
    }

    @Test
    public void findsTModelsButNotHiddenOnes() throws Exception {
        // The deleted Shipping old also starts with Ship but is not listed; the list names the
        // operator SBM and is not truncated.
        TModelList list = proxy.find_tModel("Ship", null, 0);
        assertEquals("Shipping SBM false", names(list.getTModelInfos().getTModelInfoVector()) + " "
            + list.getOperator() + " " + list.getTruncated());
        IdentifierBag ids = new IdentifierBag();
        ids.add(new KeyedReference("id", "T-2"));
        assertEquals("Other", names(proxy.find_tModel(ids, null, 0).getTModelInfos().getTModelInfoVector()));
        assertEquals("Shipping", names(proxy.find_tModel(bag("T-1"), null, 0).getTModelInfos().getTModelInfoVector()));
    }

    @Test
    public void findsTheRelatedBusinessesOfABusiness() throws Exception {
        RelatedBusinessesList list = proxy.find_relatedBusinesses(acmeTools, null, null);
        // The list echoes the asked key and the operator, and its first related info is expected
        // to carry that same key.
        assertEquals(acmeTools + " SBM", list.getBusinessKey() + " " + list.getOperator());
        assertEquals(acmeTools, list.getRelatedBusinessInfos().get(0).getBusinessKey());
    }

    @Test
    public void listsWhatThePublisherOwns() throws Exception {
        RegisteredInfo info = proxy.get_registeredInfo(token);
        // The publisher's registered info still includes the deleted tModel; the business list
        // starts with SBM, which this class does not save.
        assertEquals("SBM,Acme,acme west,Acme Tools", names(info.getBusinessInfos().getBusinessInfoVector()));
        assertEquals("Shipping,Other,Shipping old", names(info.getTModelInfos().getTModelInfoVector()));
    }
}
