/*
 * Converts JSON from the school server into the app's generic model objects, copying named fields
 * into whatever slots those models offer and turning JSON nulls into empty strings. Every method
 * is static and wraps its work in a catch that returns null when the top-level parse fails, while
 * most methods print and skip a single bad entry. Most list builders place each entry at index
 * order-1 with a shared loop that pads gaps with empty placeholder objects, and append the entry
 * when order is JSON null. parseNotices, parseHomework and parseIssuedBooks return maps of groups
 * and also fill a keys list passed in by the caller, which records the order of those groups.
 */
package com.app.util;

import android.app.Activity;

import com.model.Address;
import com.model.Article;
import com.model.Book;
import com.model.Contact;
import com.model.Credentials;
import com.model.Customer;
import com.model.Form;
import com.model.Group;
import com.model.Listing;
import com.model.Option;
import com.model.Playlist;
import com.model.Product;
import com.model.Profile;
import com.model.Setting;
import com.model.Slide;
import com.model.Task;
import com.model.Thumbnail;
import com.dramevik.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state and every call builds a fresh result, so the only data crossing calls is the keys
 * list that the three map-building methods change in place.
 */
public class JsonResponseParser {

	/**
	 * Copies a fixed set of student fields into unrelated slots of a Listing; for example, name
	 * goes into publisher and class into category. Any missing key makes getString throw, and the
	 * catch then returns null instead of a partly filled object.
	 */
	public static Listing parseStudent(JSONObject jObj) {
		Listing data = null;
		
		try {
			data = new Listing();
			
			// idno is copied as it is, so a JSON null here arrives as the text "null" rather than
			// an empty string.
			data.setTitle(jObj.getString("idno"));
			// getString renders a JSON null as "null", so this test turns both a null value and
			// the literal text "null" into an empty string; every field below uses the same
			// pattern.
			data.setSubtitle(!jObj.getString("rollno").equals("null") ? jObj.getString("rollno") : "");
			data.setDescription(!jObj.getString("sssmid").equals("null") ? jObj.getString("sssmid") : "");
			data.setNotes(!jObj.getString("school_id").equals("null") ? jObj.getString("school_id") : "");
			data.setSummary(!jObj.getString("admissionno").equals("null") ? jObj.getString("admissionno") : "");
			data.setAuthor(!jObj.getString("session").equals("null") ? jObj.getString("session") : "");
			data.setPublisher(!jObj.getString("name").equals("null") ? jObj.getString("name") : "");
			data.setYear(!jObj.getString("dob").equals("null") ? jObj.getString("dob") : "");
			data.setIsbn(!jObj.getString("fname").equals("null") ? jObj.getString("fname") : "");
			data.setLanguage(!jObj.getString("mname").equals("null") ? jObj.getString("mname") : "");
			data.setGenre(!jObj.getString("address").equals("null") ? jObj.getString("address") : "");
			data.setRating(!jObj.getString("mobile").equals("null") ? jObj.getString("mobile") : "");
			data.setPrice(!jObj.getString("email").equals("null") ? jObj.getString("email") : "");
			data.setCurrency(!jObj.getString("photo").equals("null") ? jObj.getString("photo") : "");
			data.setUrl(!jObj.getString("foccupation").equals("null") ? jObj.getString("foccupation") : "");
			data.setImageUrl(!jObj.getString("gender").equals("null") ? jObj.getString("gender") : "");
			data.setCategory(!jObj.getString("class").equals("null") ? jObj.getString("class") : "");
			data.setTags(!jObj.getString("section").equals("null") ? jObj.getString("section") : "");
			data.setStatus(!jObj.getString("medium").equals("null") ? jObj.getString("medium") : "");
			data.setOwner(!jObj.getString("bus").equals("null") ? jObj.getString("bus") : "");
			data.setCreated(!jObj.getString("hostel").equals("null") ? jObj.getString("hostel") : "");
		} catch (Exception ex) {
			data = null;
	    	ex.printStackTrace();
		}
		
		return data;
	}
	
	/**
	 * Builds one Playlist per fee subject, each holding Customer rows: a header row from string
	 * resources at index 0, then month rows placed by their order field, while subjects are placed
	 * by sequence. A failure outside a single month, such as a missing subject, months or sequence
	 * key, discards everything and returns null.
	 */
	public static ArrayList parseFeeLedgers(Activity activity, JSONArray jArray) {
		ArrayList data = null;
		
		try
		{
			data = new ArrayList();
			
			for (int i = 0; i < jArray.length(); i++)
			{
				JSONObject jObj = jArray.getJSONObject(i);
				String title = jObj.getString("subject");
				Playlist item = new Playlist();
				ArrayList data2 = new ArrayList();
				Customer cust = new Customer();
				JSONObject jObj25;
				
				// header row
				cust.setFirstName(activity.getString(R.string.month));
				cust.setLastName(activity.getString(R.string.amount));
				cust.setCity(activity.getString(R.string.status));
				cust.setPhone(activity.getString(R.string.given));
				
				// Index 0 is reserved for the header, which is why the month loop starts at 1 and
				// uses order without subtracting one.
				data2.add(0, cust);
				
				// The month records sit under arbitrary keys; the keys only reach each record, and
				// placement comes from its order field.
				JSONObject jObj2 = jObj.getJSONObject("months");
				Iterator iterator = jObj2.keys();
		        
		        while (iterator.hasNext())
		        {
		        	// A month that fails to parse is printed and skipped, and the rest of the
		        	// subject stays intact.
		        	try {
		        		jObj25 = jObj2.getJSONObject((String) iterator.next());		        	
			        	cust = new Customer();
				        
			        	cust.setFirstName(!jObj25.getString("month").equals("null") ? jObj25.getString("month") : "");
				        cust.setLastName(!jObj25.getString("amount").equals("null") ? jObj25.getString("amount") : "");
				        cust.setPhone(!jObj25.getString("given").equals("null") ? jObj25.getString("given") : "");
					    cust.setCity(!jObj25.getString("status").equals("null") ? jObj25.getString("status") : "");
					    
					    // date is optional; when it is absent, the row's street slot stays unset.
					    if (jObj25.has("date"))
					    	cust.setStreet(!jObj25.getString("date").equals("null") ? jObj25.getString("date") : "");
					    
				        // With order given, the row goes to exactly that index, so order 3 lands
				        // at index 3 behind the header; with JSON null it is appended at
				        // data2.size().
				        int pos2 = !jObj25.getString("order").equals("null") ? jObj25.getInt("order") : data2.size();
					    
				        // place the row at its order (after the header), padding gaps with empty rows
					    for (int k = 1; k <= pos2; k++) {
	                    	try {
		                    	Customer cust2 = (Customer) data2.get(k);
		                    	
		                    	// A slot counts as free only while its first name is null, which
		                    	// is true of padding rows but not of real rows, since their nulls
		                    	// were mapped to "". A second row with the same order therefore
		                    	// leaves the first in place and is not stored. An order of 0 or
		                    	// below skips the loop, so that row is dropped.
		                    	if (k == pos2 && cust2.getFirstName() == null) {
		                    		data2.set(pos2, cust);
		                    	}
	                    	} catch (IndexOutOfBoundsException ex2) {
	                    		// Reached whenever k equals the current size. Example with only
	                    		// the header present and order 3: k=1 and k=2 add empty Customers,
	                    		// then at k=3 the size equals pos2 and the row is appended.
	                    		if (pos2 == data2.size()) { 
		                    		data2.add(k, cust);
		                    	} else {
		                    		data2.add(k, new Customer());
		                    	}
	                    	}
	                    }
		        	} catch (Exception ex) {
		        		ex.printStackTrace();
		        	}
		        }
		        
		        item.setTitle(title);
		        item.setItems(data2);
		        
		        // sequence is 1-based, so sequence 2 lands at index 1; a JSON null appends after
		        // the subjects placed so far.
		        int pos = !jObj.getString("sequence").equals("null") ? jObj.getInt("sequence") - 1 : data.size();
		        
		        // place the item at its sequence, padding gaps with empty entries
		        for (int k = 0; k <= pos; k++) {
                	try {
	                	Playlist item2 = (Playlist) data.get(k);
	                	
	                	// Only an empty Playlist, whose title is still null, is overwritten; a
	                	// later subject with the same sequence is not stored.
	                	if (k == pos && item2.getTitle() == null) {
	                		data.set(pos, item);
	                	}
                	} catch (IndexOutOfBoundsException ex2) {
                		// Example: with an empty list and sequence 3 (pos 2), k=0 and k=1 insert
                		// empty Playlists and k=2 appends the subject. A later subject with
                		// sequence 1 then replaces the placeholder at index 0.
                		if (pos == data.size()) { 
                    		data.add(k, item);
                    	} else {
                    		data.add(k, new Playlist());
                    	}
                	}
                }
			}
		} catch (Exception ex) {
			data = null;
	    	ex.printStackTrace();
		}
		
		return data;
	}
	
	/**
	 * Copies each array element as a string; getString turns numbers and booleans into text and a
	 * JSON null into "null". An element that can't be read is printed and skipped, so the result
	 * may be shorter than the input.
	 */
	public static ArrayList parseStringList(JSONArray jArray) {
		ArrayList data = null;
		
		try
		{
			data = new ArrayList();
			
			for (int i=0; i<jArray.length(); i++)
			{
				try {
					data.add(jArray.getString(i));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			data = null;
	    	ex.printStackTrace();
		}
		
		return data;
	}

	/**
	 * Groups notices by the date of their enclosing record, returning date → list of Setting, and
	 * records the order of dates in the caller's keys list. keys may already hold entries from
	 * earlier calls. Gaps in it are filled with the marker "NA", which has no list in the returned
	 * map.
	 */
	public static HashMap parseNotices(JSONObject jObj, ArrayList keys) {
		HashMap<String,ArrayList> data = null;
		
		try
		{
			data = new HashMap<String, ArrayList>();
			Iterator jKeys = jObj.keys();
	        
	        while (jKeys.hasNext()) {
	        	// These two lookups sit outside the per-notice try, so a record without a notice
	        	// object makes the whole method return null.
	        	JSONObject jObj15 = jObj.getJSONObject((String) jKeys.next());
	        	JSONObject jObj2 = jObj15.getJSONObject("notice");
		        Iterator iterator = jObj2.keys();
		        
		        while (iterator.hasNext()) {
		        	try {
		        		Setting notice = new Setting();
		        		JSONObject jObj3 = jObj2.getJSONObject((String) iterator.next());
		        		// The date comes from the outer record, so all notices in one record share
		        		// a group, and records with the same date merge into one list.
		        		notice.setDate(!jObj15.getString("date").equals("null") ? jObj15.getString("date") : "");
		        		notice.setKey(!jObj3.getString("notice_head").equals("null") ? jObj3.getString("notice_head") : "");
			        	notice.setValue(!jObj3.getString("notice_detail").equals("null") ? jObj3.getString("notice_detail") : "");
				        notice.setType(!jObj3.getString("file").equals("null") ? jObj3.getString("file") : "");
				        
				        ArrayList fieldArr = data.get(notice.getDate());
				        
				        if (fieldArr == null)
					        fieldArr = new ArrayList();
				        
				        // Notices are appended in the order the notice keys are iterated; no order
				        // field is read for a single notice.
				        fieldArr.add(notice);
				        data.put(notice.getDate(), fieldArr);
				        
				        String key = !jObj15.getString("date").equals("null") ? jObj15.getString("date") : "";
				        // Without an order, pos points at the key's index when the key is already
				        // listed, or at the end otherwise. Because this runs once per notice, the
				        // lookup stops a date from being added a second time.
				        int pos = !jObj15.getString("order").equals("null") ? jObj15.getInt("order") - 1 : (keys.contains(key) ? keys.indexOf(key) : keys.size());
				        
				        // place the date key at its order, padding gaps with "NA"
				        for (int i = 0; i <= pos; i++) {
	                    	try {
		                    	String keyName = (String) keys.get(i);
		                    	
		                    	// Only an "NA" filler is overwritten; if pos already holds a date,
		                    	// including this same date from an earlier notice, keys stays
		                    	// unchanged.
		                    	if (i == pos && keyName.equals("NA")) {
		                    		keys.set(pos, key);
		                    	}
	                    	} catch (IndexOutOfBoundsException ex2) {
	                    		// Example: keys empty and order 3, so indices 0 and 1 receive "NA"
	                    		// and index 2 receives the date.
	                    		if (pos == keys.size()) {
	                    			keys.add(i, key);
	                    		} else {
	                    			keys.add(i, "NA");
	                    		}
	                    	}
	                    }
		        	} catch (Exception ex) {
		        		ex.printStackTrace();
		        	}
		        }
	        }
		} catch (Exception ex) {
			data = null;
	    	ex.printStackTrace();
		}
		
		return data;
	}

	/**
	 * Copies bus, route, driver, conductor and in-charge fields into the slots of a Profile; any
	 * missing key returns null.
	 */
	public static Profile parseBusInfo(JSONObject jObj) {
		Profile data = null;
		
		try {
			data = new Profile();
			
	    	data.setName(!jObj.getString("bus_name").equals("null") ? jObj.getString("bus_name") : "");
	        data.setEmail(!jObj.getString("bus_root").equals("null") ? jObj.getString("bus_root") : "");
	        data.setPhone(!jObj.getString("bus_no").equals("null") ? jObj.getString("bus_no") : "");
	        data.setAddress(!jObj.getString("pickup_root").equals("null") ? jObj.getString("pickup_root") : "");
	        data.setCity(!jObj.getString("driver_name").equals("null") ? jObj.getString("driver_name") : "");
	        data.setState(!jObj.getString("driver_no").equals("null") ? jObj.getString("driver_no") : "");
	        data.setZip(!jObj.getString("conductor_name").equals("null") ? jObj.getString("conductor_name") : "");
	        data.setCountry(!jObj.getString("conductor_no").equals("null") ? jObj.getString("conductor_no") : "");
	        data.setWebsite(!jObj.getString("incharge_name").equals("null") ? jObj.getString("incharge_name") : "");
	        data.setNotes(!jObj.getString("incharge_no").equals("null") ? jObj.getString("incharge_no") : "");
		} catch (Exception ex) {
			data = null;
	    	ex.printStackTrace();
		}
		
		return data;
	}

	/**
	 * Groups homework by date, returning date → list of Book, and adds each record's date to the
	 * caller's keys list at the record's order. Each Book's title holds the date, which also
	 * serves as its map key.
	 */
	public static HashMap parseHomework(JSONObject jObj, ArrayList keys) {
		HashMap<String,ArrayList> data = null;
		
		try {
			data = new HashMap<String, ArrayList>();
	        Iterator jKeys = jObj.keys();
	        
	        while (jKeys.hasNext()) {
	        	JSONObject jObj15 = jObj.getJSONObject((String) jKeys.next());
	        	
	        	// A record that fails, for example without a homework object, is printed and
	        	// skipped. Homework stored before a failure on order stays in the map even though
	        	// that date never reaches keys.
	        	try {
			        String keyName = !jObj15.getString("date").equals("null") ? jObj15.getString("date") : "";
			        JSONObject jObj2 = jObj15.getJSONObject("homework");
			        Iterator iterator = jObj2.keys();
			        
			        while (iterator.hasNext()) {
			        	try {
			        		Book homework = new Book();
			        		JSONObject jObj3 = jObj2.getJSONObject((String) iterator.next());
					        
				        	homework.setTitle(keyName);
					        homework.setAuthor(!jObj3.getString("subject").equals("null") ? jObj3.getString("subject") : "");
					        homework.setYear(!jObj3.getString("assignment_type").equals("null") ? jObj3.getString("assignment_type") : "");
					        homework.setPublisher(!jObj3.getString("detail").equals("null") ? jObj3.getString("detail") : "");
					        homework.setIsbn(!jObj3.getString("file").equals("null") ? jObj3.getString("file") : "");
					        
					        ArrayList fieldArr = data.get(homework.getTitle());
					        
					        if (fieldArr == null)
						        fieldArr = new ArrayList();
					        
					        fieldArr.add(homework);
					        data.put(homework.getTitle(), fieldArr);
			        	} catch (Exception ex) {
			        		ex.printStackTrace();
			        	}
			        }
			        
		        	// Unlike parseNotices, a missing order always appends without checking whether
		        	// the date is already listed, so two records with the same date and a null
		        	// order add it twice.
		        	int pos = !jObj15.getString("order").equals("null") ? jObj15.getInt("order") - 1 : keys.size();
			        
		        	// place the date key at its order, padding gaps with "NA"
			        for (int i = 0; i <= pos; i++) {
                    	try {
	                    	String key = (String) keys.get(i);
	                    	
	                    	// A real date already at pos is kept and this date is not added; only
	                    	// an "NA" filler is replaced.
	                    	if (i == pos && key.equals("NA")) {
	                    		keys.set(pos, keyName);
	                    	}
                    	} catch (IndexOutOfBoundsException ex2) {
                    		if (pos == keys.size()) {
	                    		keys.add(i, keyName);
	                    	} else {
	                    		keys.add(i, "NA");
	                    	}
                    	}
                    }
	        	} catch (Exception ex) {
	        		ex.printStackTrace();
	        	}
	        }
		} catch (Exception ex) {
			data = null;
	    	ex.printStackTrace();
		}
		
		return data;
	}

	/**
	 * Builds a list of Slide news items placed by order, with date, name, content and image in the
	 * name, label, caption and link slots.
	 */
	public static ArrayList parseNews(JSONObject jObj) {
		ArrayList data = null;
		
		try
		{
			data = new ArrayList();
	        Iterator iterator = jObj.keys();
	        
	        while (iterator.hasNext()) {
	        	// This lookup sits outside the per-item try, so a value that is not an object
	        	// makes the whole method return null.
	        	JSONObject jObj15 = jObj.getJSONObject((String) iterator.next());
	        	
	        	try {
        			Slide item = new Slide();
				        
	        		item.setName(!jObj15.getString("date").equals("null") ? jObj15.getString("date") : "");
				    item.setLabel(!jObj15.getString("name").equals("null") ? jObj15.getString("name") : "");
				    item.setCaption(!jObj15.getString("content").equals("null") ? jObj15.getString("content") : "");
				    item.setLink(!jObj15.getString("image").equals("null") ? jObj15.getString("image") : "");
				    
				    // order is 1-based, so order 1 goes to index 0, while order 0 or a negative
				    // value skips the placement loop and drops the item.
				    int pos = !jObj15.getString("order").equals("null") ? jObj15.getInt("order") - 1 : data.size();
				    
				    // place the item at its order, padding gaps with empty entries
			        for (int i = 0; i <= pos; i++) {
                    	try {
	                    	Slide item2 = (Slide) data.get(i);
	                    	
	                    	// Real items always set label to a string, at least "", while padding
	                    	// Slides are never given one, so a null label marks a free slot.
	                    	if (i == pos && item2.getLabel() == null) {
	                    		data.set(pos, item);
	                    	}
                    	} catch (IndexOutOfBoundsException ex2) {
                    		if (pos == data.size()) {
	                    		data.add(i, item);
	                    	} else {
	                    		data.add(i, new Slide());
	                    	}
                    	}
                    }
	        	} catch (Exception ex) {
	        		ex.printStackTrace();
	        	}
	        }
		} catch (Exception ex) {
			data = null;
	    	ex.printStackTrace();
		}
		
		return data;
	}

	/**
	 * Returns group name → list of Task for issued books and places each book within its group by
	 * order. Each newly seen group name is appended to keys, in the order groups are first seen.
	 */
	public static HashMap parseIssuedBooks(JSONObject jObj, ArrayList keys) {
		HashMap<String,ArrayList> data = null;
		
		try
		{
			data = new HashMap<String, ArrayList>();
	        Iterator iterator = jObj.keys();
	        
	        while (iterator.hasNext()) {
	        	String keyName = (String) iterator.next();
	        	// This lookup sits outside the per-book try, so a group whose value is not an
	        	// object makes the whole result null.
	        	JSONObject jObj2 = jObj.getJSONObject(keyName);
		        Iterator iterator2 = jObj2.keys();
		        
		        while (iterator2.hasNext()) {
		        	try {
		        		Task book = new Task();
		        		JSONObject jObj15 = jObj2.getJSONObject((String) iterator2.next());
				        
				        book.setName(!jObj15.getString("book_name").equals("null") ? jObj15.getString("book_name") : "");
				        book.setType(!jObj15.getString("book_category").equals("null") ? jObj15.getString("book_category") : "");
				        book.setStatus(!jObj15.getString("issue_date").equals("null") ? jObj15.getString("issue_date") : "");
				        book.setDate(!jObj15.getString("return_date").equals("null") ? jObj15.getString("return_date") : "");
				        
				        // fine is optional; without it, the Task's note stays unset.
				        if (jObj15.has("fine"))
				        	book.setNote(!jObj15.getString("fine").equals("null") ? jObj15.getString("fine") : "");
				        
				        // The group name is recorded before order is read, so a book that then
				        // fails on order still leaves its group in keys, possibly with no list in
				        // the map.
				        if (!keys.contains(keyName))
				        	keys.add(keyName);
				        
				        ArrayList fieldArr = data.get(keyName);
				        
				        if (fieldArr == null)
					        fieldArr = new ArrayList();
				        
				        // pos counts within this group's own list, so each group has its own
				        // 1-based order sequence; a JSON null appends.
				        int pos = !jObj15.getString("order").equals("null") ? jObj15.getInt("order") - 1 : fieldArr.size();
				        
				        // place the item at its order, padding gaps with empty entries
				        for (int i = 0; i <= pos; i++) {
	                        try {
		                    	Task item2 = (Task) fieldArr.get(i);
		                    	
		                    	// Padding Tasks never get a name, while a real book's name is at
		                    	// least "", so a duplicate order keeps the first book and drops
		                    	// the later one.
		                    	if (i == pos && item2.getName() == null) {
		                    		fieldArr.set(pos, book);
		                    	}
	                        } catch (IndexOutOfBoundsException ex2) {
	                    		if (pos == fieldArr.size()) {
	                    			fieldArr.add(i, book);
	                    		} else {
	                    			fieldArr.add(i, new Task());
	                    		}
	                    	}
	                    }
				        
				        // Putting the same list back changes nothing for an existing group and
				        // stores the list for a new one.
				        data.put(keyName, fieldArr);
		        	} catch (Exception ex) {
		        		ex.printStackTrace();
		        	}
		        }
	        }
		} catch (Exception ex) {
			data = null;
	    	ex.printStackTrace();
		}
		
		return data;
	}

	/**
	 * Builds Thumbnail gallery items placed by order. Unlike parseNews, the object lookup is
	 * inside the per-item try, so one bad entry is skipped rather than failing the whole call.
	 */
	public static ArrayList parseGalleryItems(JSONObject jObj) {
		ArrayList data = null;
		
		try
		{
			data = new ArrayList();
	        Iterator iterator = jObj.keys();
	        
	        while (iterator.hasNext()) {
	        	try {
		        	JSONObject jObj15 = jObj.getJSONObject((String) iterator.next());
		        	Thumbnail thumb = new Thumbnail();
			        
			        thumb.setName(!jObj15.getString("name").equals("null") ? jObj15.getString("name") : "");
			        thumb.setDescription(!jObj15.getString("content").equals("null") ? jObj15.getString("content") : "");
			        thumb.setUrl(!jObj15.getString("image").equals("null") ? jObj15.getString("image") : "");
			        
			        int pos = !jObj15.getString("order").equals("null") ? jObj15.getInt("order") - 1 : data.size();
				    
			        // place the item at its order, padding gaps with empty entries
			        for (int i = 0; i <= pos; i++) {
                    	try {
	                    	Thumbnail item2 = (Thumbnail) data.get(i);
	                    	
	                    	// name marks real items, since padding Thumbnails leave it null.
	                    	if (i == pos && item2.getName() == null) {
	                    		data.set(pos, thumb);
	                    	}
                    	} catch (IndexOutOfBoundsException ex2) {
                    		if (pos == data.size()) {
	                    		data.add(i, thumb);
	                    	} else {
	                    		data.add(i, new Thumbnail());
	                    	}
                    	}
		        	}
	        	} catch (Exception ex) {
	        		ex.printStackTrace();
	        	}
	        }
		} catch (Exception ex) {
			data = null;
	    	ex.printStackTrace();
		}
		
		return data;
	}

	/**
	 * Builds Product message entries, storing msg_d, msg, topic, send_date, response and
	 * response_date in the name, brand, code, color, size and weight slots, placed by order.
	 */
	public static ArrayList parseMessages(JSONObject jObj) {
		ArrayList data = null;
		
		try
		{
			data = new ArrayList();
	        Iterator iterator = jObj.keys();
	        
	        while (iterator.hasNext()) {
	        	JSONObject jObj15 = jObj.getJSONObject((String) iterator.next());
	        	
	        	try {
        			Product item = new Product();
				        
	        		item.setName(!jObj15.getString("msg_d").equals("null") ? jObj15.getString("msg_d") : "");
	        		item.setBrand(!jObj15.getString("msg").equals("null") ? jObj15.getString("msg") : "");
	        		item.setCode(!jObj15.getString("topic").equals("null") ? jObj15.getString("topic") : "");
	        		item.setColor(!jObj15.getString("send_date").equals("null") ? jObj15.getString("send_date") : "");
	        		item.setSize(!jObj15.getString("response").equals("null") ? jObj15.getString("response") : "");
	        		item.setWeight(!jObj15.getString("response_date").equals("null") ? jObj15.getString("response_date") : "");
				        
				    int pos = !jObj15.getString("order").equals("null") ? jObj15.getInt("order") - 1 : data.size();
				    
				    // place the item at its order, padding gaps with empty entries
			        for (int i = 0; i <= pos; i++) {
                    	try {
	                    	Product item2 = (Product) data.get(i);
	                    	
	                    	// Free slots are detected by code, which holds the topic.
	                    	if (i == pos && item2.getCode() == null) {
	                    		data.set(pos, item);
	                    	}
                    	} catch (IndexOutOfBoundsException ex2) {
                    		if (pos == data.size()) {
	                    		data.add(i, item);
	                    	} else {
	                    		data.add(i, new Product());
	                    	}
                    	}
                    }
	        	} catch (Exception ex) {
	        		ex.printStackTrace();
	        	}
	        }
		} catch (Exception ex) {
			data = null;
	    	ex.printStackTrace();
		}
		
		return data;
	}

	/**
	 * Builds one Article per month, with year in title, month in url and, in tags, a list of
	 * Credentials holding each day's key and att value, indexed by day. Months are placed by
	 * order.
	 */
	public static ArrayList parseAttendanceMonths(JSONObject jObj) {
		ArrayList data = null;
		
		try
		{
			data = new ArrayList();
	        Iterator iterator = jObj.keys();
	        
	        while (iterator.hasNext()) {
	        	JSONObject jObj15 = jObj.getJSONObject((String) iterator.next());
	        	
	        	try {
        			Article item = new Article();
				        
	        		item.setTitle(!jObj15.getString("year").equals("null") ? jObj15.getString("year") : "");
	        		item.setUrl(!jObj15.getString("month").equals("null") ? jObj15.getString("month") : "");
			        
			        ArrayList data2 = new ArrayList();
			        JSONObject jObj2 = jObj15.getJSONObject("days");
			        Iterator iterator2 = jObj2.keys();
			        
			        while (iterator2.hasNext()) {
			        	Credentials cred = new Credentials();
				        String day = (String) iterator2.next();
				        JSONObject jObj3 = jObj2.getJSONObject(day);
				        
				        String att = jObj3.getString("att");
				        
				        cred.setUsername(day);
				        cred.setPassword(att);
				        
				        // Day keys must be numeric, so day "5" goes to index 4 and missing days
				        // become empty Credentials. A key that is not numeric throws out to the
				        // per-month catch and drops the whole month.
				        int pos = Integer.parseInt(day) - 1;
				        
				        // place the day at its index, padding gaps with empty entries
				        for (int i = 0; i <= pos; i++) {
	                    	try {
		                    	Credentials cred2 = (Credentials) data2.get(i);
		                    	
		                    	if (i == pos && cred2.getUsername() == null) {
		                    		data2.set(pos, cred);
		                    	}
	                    	} catch (IndexOutOfBoundsException ex2) {
	                    		if (pos == data2.size()) {
		                    		data2.add(i, cred);
		                    	} else {
		                    		data2.add(i, new Credentials());
		                    	}
	                    	}
	                    }
			        }
			        
			        item.setTags(data2);
			        
			        // Months are placed only after all their days have parsed, so a month is
			        // stored complete or not at all.
			        int pos = !jObj15.getString("order").equals("null") ? jObj15.getInt("order") - 1 : data.size();
				    
			        // place the month at its order, padding gaps with empty entries
			        for (int i = 0; i <= pos; i++) {
                    	try {
	                    	Article item2 = (Article) data.get(i);
	                    	
	                    	// url holds the month, so a null url marks a placeholder.
	                    	if (i == pos && item2.getUrl() == null) {
	                    		data.set(pos, item);
	                    	}
                    	} catch (IndexOutOfBoundsException ex2) {
                    		if (pos == data.size()) {
	                    		data.add(i, item);
	                    	} else {
	                    		data.add(i, new Article());
	                    	}
                    	}
                    }
	        	} catch (Exception ex) {
	        		ex.printStackTrace();
	        	}
	        }
		} catch (Exception ex) {
			data = null;
	    	ex.printStackTrace();
		}
		
		return data;
	}

	/**
	 * Follows the same structure as parseAttendanceMonths with Group and Address: year and month
	 * go to name and label, each day's key, att and reason go to street, city and zip, and the
	 * days are stored as members.
	 */
	public static ArrayList parseAttendanceWithReasons(JSONObject jObj) {
		ArrayList data = null;
		
		try
		{
			data = new ArrayList();
	        Iterator iterator = jObj.keys();
	        
	        while (iterator.hasNext()) {
	        	JSONObject jObj15 = jObj.getJSONObject((String) iterator.next());
	        	
	        	try {
        			Group item = new Group();
				        
	        		item.setName(!jObj15.getString("year").equals("null") ? jObj15.getString("year") : "");
	        		item.setLabel(!jObj15.getString("month").equals("null") ? jObj15.getString("month") : "");
			        
			        ArrayList data2 = new ArrayList();
			        JSONObject jObj2 = jObj15.getJSONObject("days");
			        Iterator iterator2 = jObj2.keys();
			        
			        while (iterator2.hasNext()) {
			        	Address cred = new Address();
				        String day = (String) iterator2.next();
				        
				        JSONObject jObj3 = jObj2.getJSONObject(day);
				        
				        String att = jObj3.getString("att");
				        // reason is required; a day without it throws and drops the whole month.
				        String reason = jObj3.getString("reason");
				        
				        cred.setStreet(day);
				        cred.setCity(att);
				        cred.setZip(reason);
				        
				        // Example: days "3" then "1" first give [empty, empty, day 3], and then
				        // day 1 replaces the placeholder at index 0.
				        int pos = Integer.parseInt(day) - 1;
				        
				        // place the day at its index, padding gaps with empty entries
				        for (int i = 0; i <= pos; i++) {
	                    	try {
		                    	Address cred2 = (Address) data2.get(i);
		                    	
		                    	if (i == pos && cred2.getStreet() == null) {
		                    		data2.set(pos, cred);
		                    	}
	                    	} catch (IndexOutOfBoundsException ex2) {
	                    		if (pos == data2.size()) {
		                    		data2.add(i, cred);
		                    	} else {
		                    		data2.add(i, new Address());
		                    	}
	                    	}
	                    }
			        }
			        
			        item.setMembers(data2);
			        
			        int pos = !jObj15.getString("order").equals("null") ? jObj15.getInt("order") - 1 : data.size();
				    
			        // place the month at its order, padding gaps with empty entries
			        for (int i = 0; i <= pos; i++) {
                    	try {
	                    	Group item2 = (Group) data.get(i);
	                    	
	                    	// label holds the month, so it marks real entries.
	                    	if (i == pos && item2.getLabel() == null) {
	                    		data.set(pos, item);
	                    	}
                    	} catch (IndexOutOfBoundsException ex2) {
                    		if (pos == data.size()) {
	                    		data.add(i, item);
	                    	} else {
	                    		data.add(i, new Group());
	                    	}
                    	}
                    }
	        	} catch (Exception ex) {
	        		ex.printStackTrace();
	        	}
	        }
		} catch (Exception ex) {
			data = null;
	    	ex.printStackTrace();
		}
		
		return data;
	}

	/**
	 * Builds Contact entries for library books, with book_category, book_name and available in the
	 * email, name and phone slots. Entries are appended in key iteration order, and no order field
	 * is read.
	 */
	public static ArrayList parseLibraryBooks(JSONObject jObj) {
		ArrayList data = null;
		
		try
		{
			data = new ArrayList();
	        Iterator iterator = jObj.keys();
	        
	        while (iterator.hasNext()) {
	        	// This lookup sits outside the per-item try, so a value that is not an object
	        	// returns null for the whole call.
	        	JSONObject jObj15 = jObj.getJSONObject((String) iterator.next());
	        	
	        	try {
        			Contact item = new Contact();
				        
	        		item.setEmail(!jObj15.getString("book_category").equals("null") ? jObj15.getString("book_category") : "");
	        		item.setName(!jObj15.getString("book_name").equals("null") ? jObj15.getString("book_name") : "");
	        		item.setPhone(!jObj15.getString("available").equals("null") ? jObj15.getString("available") : "");
				        
			        data.add(item);
	        	} catch (Exception ex) {
	        		ex.printStackTrace();
	        	}
	        }
		} catch (Exception ex) {
			data = null;
	    	ex.printStackTrace();
		}
		
		return data;
	}

	/**
	 * Builds Form entries for exam papers, copying paper_name, total_qus, total_marks, date,
	 * total_attempt_ques, marking_scheme, correctq, wrongq and finaltotal into the name through
	 * notes slots, placed by order.
	 */
	public static ArrayList parseExamPapers(JSONObject jObj) {
		ArrayList data = null;
		
		try
		{
			data = new ArrayList();
	        Iterator iterator = jObj.keys();
	        
	        while (iterator.hasNext()) {
	        	JSONObject jObj15 = jObj.getJSONObject((String) iterator.next());
	        	
	        	try {
        			Form item = new Form();
				        
	        		item.setName(!jObj15.getString("paper_name").equals("null") ? jObj15.getString("paper_name") : "");
	        		item.setEmail(!jObj15.getString("total_qus").equals("null") ? jObj15.getString("total_qus") : "");
	        		item.setPhone(!jObj15.getString("total_marks").equals("null") ? jObj15.getString("total_marks") : "");
	        		item.setAddress(!jObj15.getString("date").equals("null") ? jObj15.getString("date") : "");
	        		item.setCity(!jObj15.getString("total_attempt_ques").equals("null") ? jObj15.getString("total_attempt_ques") : "");
	        		item.setState(!jObj15.getString("marking_scheme").equals("null") ? jObj15.getString("marking_scheme") : "");
	        		item.setZip(!jObj15.getString("correctq").equals("null") ? jObj15.getString("correctq") : "");
	        		item.setCountry(!jObj15.getString("wrongq").equals("null") ? jObj15.getString("wrongq") : "");
	        		item.setNotes(!jObj15.getString("finaltotal").equals("null") ? jObj15.getString("finaltotal") : "");
	        		
				    int pos = !jObj15.getString("order").equals("null") ? jObj15.getInt("order") - 1 : data.size();
				    
				    // place the item at its order, padding gaps with empty entries
			        for (int i = 0; i <= pos; i++) {
                    	try {
	                    	Form item2 = (Form) data.get(i);
	                    	
	                    	// The paper name marks real entries, since padding Forms leave it
	                    	// null.
	                    	if (i == pos && item2.getName() == null) {
	                    		data.set(pos, item);
	                    	}
                    	} catch (IndexOutOfBoundsException ex2) {
                    		if (pos == data.size()) {
	                    		data.add(i, item);
	                    	} else {
	                    		data.add(i, new Form());
	                    	}
                    	}
                    }
	        	} catch (Exception ex) {
	        		ex.printStackTrace();
	        	}
	        }
		} catch (Exception ex) {
			data = null;
	    	ex.printStackTrace();
		}
		
		return data;
	}

	/**
	 * Builds Option alerts with date, msg and type in the key, label and value slots, placed by
	 * order.
	 */
	public static ArrayList parseAlerts(JSONObject jObj) {
		ArrayList data = null;
		
		try
		{
			data = new ArrayList();
	        Iterator iterator = jObj.keys();
	        
	        while (iterator.hasNext()) {
	        	JSONObject jObj15 = jObj.getJSONObject((String) iterator.next());
	        	
	        	try {
        			Option item = new Option();
				        
	        		item.setKey(!jObj15.getString("date").equals("null") ? jObj15.getString("date") : "");
	        		item.setLabel(!jObj15.getString("msg").equals("null") ? jObj15.getString("msg") : "");
	        		item.setValue(!jObj15.getString("type").equals("null") ? jObj15.getString("type") : "");
	        		
	        		int pos = !jObj15.getString("order").equals("null") ? jObj15.getInt("order") - 1 : data.size();
				    
	        		// place the item at its order, padding gaps with empty entries
			        for (int i = 0; i <= pos; i++) {
                    	try {
	                    	Option item2 = (Option) data.get(i);
	                    	
	                    	// Free slots are found by value, which holds the type.
	                    	if (i == pos && item2.getValue() == null) {
	                    		data.set(pos, item);
	                    	}
                    	} catch (IndexOutOfBoundsException ex2) {
                    		if (pos == data.size()) {
	                    		data.add(i, item);
	                    	} else {
	                    		data.add(i, new Option());
	                    	}
                    	}
                    }
	        	} catch (Exception ex) {
	        		ex.printStackTrace();
	        	}
	        }
		} catch (Exception ex) {
			data = null;
	    	ex.printStackTrace();
		}
		
		return data;
	}
	
}
